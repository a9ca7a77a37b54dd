/*
 * Submits the search query on any editor action, whatever the action id or key event, and returns
 * true so the action counts as handled.
 */
package com.quadanor.market.views;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
   final MySearchView searchView;

   SearchEditorActionListener(MySearchView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      MySearchView.submitQuery(this.searchView);
      return true;
   }
}
