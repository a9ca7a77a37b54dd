/*
 * Counterpart of the game group listener for HomeGroupFragment. Each refresh closes the indicator
 * at once, and only a pull from the end asks MarketActivity for the page after pageIndex, passing
 * -1.
 */
package com.quadanor.market.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadanor.market.MarketActivity;

final class HomeGroupRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final HomeGroupFragment fragment;
	
	HomeGroupRefreshListener(HomeGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		refreshView.onRefreshComplete();
		if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			if(fragment.activity instanceof MarketActivity) {
				((MarketActivity)fragment.activity).selectPage(fragment.pageIndex + 1, -1);
			}
		}
	}
}
