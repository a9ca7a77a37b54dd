/*
 * Requests the next search page when the scroll state changes near the end. onScroll stores the
 * visible end in sortMode and the row count in filterMode.
 */
package com.quadanor.market.activity;

import android.widget.AbsListView;

final class SearchScrollListener implements AbsListView.OnScrollListener {

  final SearchActivity activity;

  SearchScrollListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    this.activity.sortMode = firstVisibleItem + visibleItemCount;
    this.activity.filterMode = totalItemCount;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // For example, 30 rows with a visible end of 27 or more trigger a load, unless filterActive or
    // loadedOnce is set.
    if (this.activity.sortMode >= this.activity.filterMode - 3
        && !this.activity.filterActive
        && !this.activity.loadedOnce ) {
      SearchActivity.loadNextPage(this.activity);
    }
  }

}
