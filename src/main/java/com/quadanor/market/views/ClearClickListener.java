/*
 * Clears the search field on click: empties the text, hides the clear button, marks the query as
 * focused, refreshes suggestions and returns focus to the query field.
 */
package com.quadanor.market.views;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
   final MySearchView searchView;

   ClearClickListener(MySearchView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void onClick(View view) {
      this.searchView.queryEditText.setText("");
      this.searchView.clearButton.setVisibility(View.INVISIBLE);
      MySearchView.setQueryFocusState(this.searchView, true);
      MySearchView.updateSuggestions(this.searchView);
      // Focus passes to focusTarget first and then back to queryEditText, so the query field ends
      // up holding focus.
      this.searchView.focusTarget.requestFocus();
      this.searchView.queryEditText.requestFocus();
   }
}
