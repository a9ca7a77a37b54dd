/*
 * Records the list's scroll position on AppBibeiMoreActivity and starts loadMore when the scroll
 * state changes near the end of the list.
 */
package com.quadanor.market.activity;

import android.widget.AbsListView;

import com.quadanor.market.ctrl.MarketHelper;

final class BibeiMoreScrollListener implements AbsListView.OnScrollListener {
	final AppBibeiMoreActivity activity;

	BibeiMoreScrollListener(
			AppBibeiMoreActivity appbibeimoreactivity) {
		super();
		activity = appbibeimoreactivity;
	}

	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// Index just past the last visible row, e.g. first row 20 with 6 visible gives 26.
		activity.lastVisibleItem = i + j;
		activity.totalItemCount = k;
	}

	// Loads the next page once the list is scrolled near its end
	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		// With 30 items a load starts once that index reaches 27, unless one is already running,
		// no more data exists or the network is down.
		if (activity.lastVisibleItem >= activity.totalItemCount - 3 && !activity.isLoading
				&& !activity.noMoreData
				&& MarketHelper.isNetworkAvailable(activity.context))
			activity.loadMore();
	}
}
