/*
 * Runnable that asks the input method service to show the soft keyboard for the search view, using
 * the reflective helper shared through MySearchView.
 */
package com.quadanor.market.views;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
   final MySearchView searchView;

   ShowKeyboardTask(MySearchView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void run() {
      InputMethodManager inputMethodManager = (InputMethodManager)this.searchView.getContext().getSystemService("input_method");
      // getSystemService can return null when the service is unavailable; then the task does
      // nothing.
      if(inputMethodManager != null) {
         MySearchView.softInputReflector.showSoftInput(inputMethodManager, this.searchView);
      }

   }
}
