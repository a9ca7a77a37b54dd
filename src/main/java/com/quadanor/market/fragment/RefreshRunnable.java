/*
 * When run, starts the fragment's banner animation with true as its argument.
 */
package com.quadanor.market.fragment;

final class RefreshRunnable implements Runnable {

	final OldDisCoverFragment fragment;

	RefreshRunnable(OldDisCoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.animateBanner(true);
	}
}
