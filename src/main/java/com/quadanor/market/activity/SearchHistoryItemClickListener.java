/*
 * Reruns a search for a tapped history entry. The keyword at the same position in
 * activity.keywords becomes current, is recorded again with the current time, is searched, and is
 * shown in the search view. Unlike the submit path, it reruns even when the keyword equals the
 * current one.
 */
package com.quadanor.market.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

  final SearchActivity activity;

  SearchHistoryItemClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    final String keyword = (String) this.activity.keywords.get(position);
    this.activity.keyword = keyword;
    this.activity.imageLoader.addSearch(keyword, System.currentTimeMillis());
    SearchActivity.refreshSearch(this.activity);
    this.activity.searchView.setQuery(keyword);
  }

}
