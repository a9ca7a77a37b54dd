/*
 * Moves the fragment's inner ViewPager to item 1 without animation.
 */
package com.quadanor.market.fragment;

import android.support.v4.view.ViewPager;

final class AppsGroupSelectTabRunnable implements Runnable {
	final AppsGroupFragment	fragment;

	AppsGroupSelectTabRunnable(AppsGroupFragment appsgroupfragment) {
		super();
		fragment = appsgroupfragment;
	}

	@Override
	public final void run() {
		((ViewPager) fragment.pager.getRefreshableView()).setCurrentItem(1, false);
	}
}
