/*
 * Binds the adapter and loads the first page, but only while the fragment has no items, so running
 * it again later does nothing.
 */
package com.quadanor.market.fragment;

final class LittleClassRefreshRunnable implements Runnable {
	final AppLittleClassFragment fragment;
	
	LittleClassRefreshRunnable(AppLittleClassFragment applittleclassfragment) {
		super();
		fragment = applittleclassfragment;
	}

	@Override
	public final void run() {
		if (fragment.items == null || fragment.items.size() == 0) {
			fragment.listView.setAdapter(fragment.adapter);
			fragment.loadNextPage();
		}
	}
}
