/*
 * Turns a pull-to-refresh gesture into a page switch in the hosting MarketActivity instead of a
 * data reload.
 */
package com.quadanor.market.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadanor.market.MarketActivity;

final class AppsGroupRefreshListener implements
		PullToRefreshBase.OnRefreshListener {
	final AppsGroupFragment	fragment;

	AppsGroupRefreshListener(AppsGroupFragment appsgroupfragment) {
		super();
		fragment = appsgroupfragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase pulltorefreshbase) {
		// The refresh indicator is closed at once, because no load follows.
		pulltorefreshbase.onRefreshComplete();
		// Pulling from the start selects the previous page, so from pageIndex 3 it calls
		// selectPage(2, 1). Pulling from the end selects the next page with -1. Either call is
		// skipped when the activity is not a MarketActivity.
		if (pulltorefreshbase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START
				&& (fragment.activity instanceof MarketActivity))
			((MarketActivity) fragment.activity).selectPage(
					fragment.pageIndex - 1, 1);
		if (pulltorefreshbase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END
				&& (fragment.activity instanceof MarketActivity))
			((MarketActivity) fragment.activity).selectPage(
					fragment.pageIndex + 1, -1);
	}
}
