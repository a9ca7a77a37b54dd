/*
 * Starts loading the next more-apps page when the scroll state changes near the end of the list.
 * onScroll records the visible end and the item count in the activity.
 */
package com.quadanor.market.activity;

import android.widget.AbsListView;

final class AppMoreScrollListener implements AbsListView.OnScrollListener {

  final AppMoreActivity activity;

  AppMoreScrollListener(AppMoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    activity.visibleEnd = firstVisibleItem + visibleItemCount;
    activity.itemCount = totalItemCount;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // For example, with 40 items a visible end of 37 or more triggers a load, unless a load is
    // running or the end was reached.
    if (activity.visibleEnd >= activity.itemCount - 3
        && !activity.loading
        && !activity.endReached) {
      activity.loadNextPage();
    }
  }
}
