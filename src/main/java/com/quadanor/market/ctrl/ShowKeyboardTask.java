/*
 * Timer task that, when it runs, asks the InputMethodManager from the view's context to show the
 * soft keyboard for that view with no flags.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
   final View view;

   ShowKeyboardTask(View view) {
      this.view = view;
   }

   public final void run() {
      ((InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.view, 0);
   }
}
