/*
 * Runnable that jumps a GameGroupFragment's pull-to-refresh ViewPager straight to page 1 without
 * scrolling.
 */
package com.quadanor.market.fragment;

import android.support.v4.view.ViewPager;

final class GameGroupPageSelector implements Runnable {
	final GameGroupFragment fragment;

	GameGroupPageSelector(GameGroupFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ViewPager p = (ViewPager)fragment.pager.getRefreshableView();
		p.setCurrentItem(1, false);
	}
}
