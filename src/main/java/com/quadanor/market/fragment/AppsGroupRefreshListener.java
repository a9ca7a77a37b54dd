package com.quadanor.market.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadanor.market.MarketActivity;

/**
 * Turns a pull at either list edge into switching to the neighbouring page in MarketActivity.
 */
final class AppsGroupRefreshListener implements
		com.handmark.pulltorefresh.library.l {
	final AppsGroupFragment	fragment;

	AppsGroupRefreshListener(AppsGroupFragment appsgroupfragment) {
		super();
		fragment = appsgroupfragment;
	}

	@Override
	public final void a(PullToRefreshBase pulltorefreshbase) {
		// Called first so the pull view leaves its refreshing state before the page changes.
		pulltorefreshbase.o();
		// Pull from start moves to the previous index, pull from end to the next; other hosts are
		// ignored.
		if (pulltorefreshbase.g() == com.handmark.pulltorefresh.library.i.PULL_FROM_START
				&& (fragment.activity instanceof MarketActivity))
			((MarketActivity) fragment.activity).selectPage(
					fragment.currentIndex - 1, 1);
		if (pulltorefreshbase.g() == com.handmark.pulltorefresh.library.i.PULL_FROM_END
				&& (fragment.activity instanceof MarketActivity))
			((MarketActivity) fragment.activity).selectPage(
					fragment.currentIndex + 1, -1);
	}
}
