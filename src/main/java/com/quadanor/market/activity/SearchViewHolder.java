/*
 * Holds a TextView along with a reference to the search activity.
 */
package com.quadanor.market.activity;

import android.widget.TextView;

final class SearchViewHolder {

  final SearchActivity activity;

  TextView  textView;

  SearchViewHolder(SearchActivity activity) {
    this.activity = activity;
  }

}
