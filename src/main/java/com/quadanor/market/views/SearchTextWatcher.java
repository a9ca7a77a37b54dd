/*
 * Keeps the clear button in step with the query text: hidden when the text is empty and shown as
 * soon as it has characters.
 */
package com.quadanor.market.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
   final MySearchView searchView;

   SearchTextWatcher(MySearchView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      // isEmpty also treats null as empty. INVISIBLE keeps the button's space in the layout, so
      // the field does not shift as the button toggles.
      if(TextUtils.isEmpty(text)) {
         this.searchView.clearButton.setVisibility(View.INVISIBLE);
      } else {
         this.searchView.clearButton.setVisibility(View.VISIBLE);
      }

   }
}
