/*
 * Runnable that jumps a HomeGroupFragment's pull-to-refresh ViewPager straight to page 0 without
 * scrolling.
 */
package com.quadanor.market.fragment;

import android.support.v4.view.ViewPager;

final class HomeGroupPageSelector implements Runnable {
	final HomeGroupFragment fragment;

	HomeGroupPageSelector(HomeGroupFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ViewPager p = (ViewPager)fragment.pager.getRefreshableView();
		p.setCurrentItem(0, false);
	}
}
