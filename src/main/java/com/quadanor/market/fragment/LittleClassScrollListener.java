/*
 * Starts the next page of an AppLittleClassFragment as scrolling nears the end of the list.
 */
package com.quadanor.market.fragment;

import android.widget.AbsListView;

import com.quadanor.market.ctrl.MarketHelper;

final class LittleClassScrollListener implements android.widget.AbsListView.OnScrollListener {
	final AppLittleClassFragment fragment;
	
	LittleClassScrollListener(AppLittleClassFragment applittleclassfragment) {
		super();
		fragment = applittleclassfragment;
	}

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// Position and total are stored on the fragment, where onScrollStateChanged reads them.
		fragment.loadedCount = i + j;
		fragment.totalCount = k;
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		// With 20 rows, scrolling past row 17 qualifies. No load starts while one is running
		// (noMore), after the total is reached (refreshing) or when offline.
		if (fragment.loadedCount >= -3 + fragment.totalCount
				&& !fragment.noMore && !fragment.refreshing
				&& MarketHelper.isNetworkAvailable(fragment.context))
			fragment.loadNextPage();
	}
}
