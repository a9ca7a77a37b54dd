/*
 * Turns a pull on a GameGroupFragment into page navigation. Every refresh closes the indicator at
 * once, and only a pull from the start asks MarketActivity to select the page before pageIndex.
 * Other directions, or another activity type, do nothing further.
 */
package com.quadanor.market.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadanor.market.MarketActivity;

final class GameGroupRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final GameGroupFragment fragment;
	
	GameGroupRefreshListener(GameGroupFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		// refreshView.onRefreshComplete() is called before the pull direction is checked, on every refresh.
		refreshView.onRefreshComplete();
		if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			if(fragment.activity instanceof MarketActivity) {
				((MarketActivity)fragment.activity).selectPage(fragment.pageIndex - 1, 1);
			}
		}
	}
}
