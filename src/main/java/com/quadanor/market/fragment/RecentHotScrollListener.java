package com.quadanor.market.fragment;

import android.widget.AbsListView;

/**
 * Loads the next page when the last visible row is within 3 of the end, unless loading or finished.
 */
final class RecentHotScrollListener implements android.widget.AbsListView.OnScrollListener {
	final AppRecentHotFragment fragment;
	
	RecentHotScrollListener(AppRecentHotFragment apprecenthotfragment) {
		super();
		fragment = apprecenthotfragment;
	}

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// Index one past the last visible row, e.g. first 20 plus 6 visible gives 26.
		fragment.pageSize = i + j;
		fragment.loadedPage = k;
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		if (fragment.pageSize >= -3 + fragment.loadedPage
				&& !fragment.loadingFlag && !fragment.finishedFlag)
			AppRecentHotFragment.loadNextPage(fragment);
	}
}
