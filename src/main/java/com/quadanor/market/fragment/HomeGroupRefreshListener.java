package com.quadanor.market.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.i;
import com.handmark.pulltorefresh.library.l;
import com.quadanor.market.MarketActivity;

/**
 * When a pull from the end completes, the host activity moves to the next page, pageIndex + 1,
 * with direction -1.
 */
final class HomeGroupRefreshListener implements l {

	final HomeGroupFragment fragment;
	
	HomeGroupRefreshListener(HomeGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(PullToRefreshBase refreshView) {
		refreshView.o();
		if(refreshView.g() == i.PULL_FROM_END) {
			if(fragment.activity instanceof MarketActivity) {
				((MarketActivity)fragment.activity).selectPage(fragment.pageIndex + 1, -1);
			}
		}
	}
}
