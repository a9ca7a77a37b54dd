/*
 * Forwards focus changes from the search field to the search view's optional focusChangeListener,
 * read on each event so a listener set later still receives them; with none set, the event is
 * dropped.
 */
package com.quadanor.market.views;

import android.view.View;

final class SearchFocusChangeListener implements View.OnFocusChangeListener {
   final MySearchView searchView;

   SearchFocusChangeListener(MySearchView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if(this.searchView.focusChangeListener != null) {
         this.searchView.focusChangeListener.onFocusChange(view, hasFocus);
      }

   }
}
