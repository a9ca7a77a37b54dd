/*
 * Reruns the search through SearchActivity.refreshSearch on any click of the view it is attached
 * to.
 */
package com.quadanor.market.activity;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

  final SearchActivity activity;

  SearchClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    SearchActivity.refreshSearch(activity);
  }

}
