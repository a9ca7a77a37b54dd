/*
 * Sets the adapter's AnimateImageView to GONE; showImageAnimation posts it 100 ms after showing
 * the view.
 */
package com.quadanor.market.ctrl;

import android.view.View;

final class HideImageRunnable2 implements Runnable {

	final AppListAdapter4 adapter;

	HideImageRunnable2(AppListAdapter4 adapter3) {
		adapter = adapter3;
	}

	@Override
	public final void run() {
		adapter.animateImageView.setVisibility(View.GONE);
	}
}
