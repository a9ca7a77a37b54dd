package com.quadanor.market.fragment;

import android.support.v4.app.Fragment;

/**
 * Shortens the delay of the index load while the parent is not switching, then schedules the
 * load (message 0x11).
 */
final class DiscoverRefreshRunnable implements Runnable
{

	final OldDisCoverFragment fragment;

	DiscoverRefreshRunnable(OldDisCoverFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		// Skips the run when a 0x11 message is already queued, so only one cycle stays pending.
		if (!fragment.handler.hasMessages(0x11))
		{
			fragment.handler.removeMessages(0x11);
			Fragment fragment1 = fragment.getParentFragment();
			// Loads sooner only while the parent HomeGroupFragment is not switching; the next message
			// is scheduled either way.
			if (fragment1 instanceof HomeGroupFragment && !((HomeGroupFragment) fragment1).switching)
			{
				OldDisCoverFragment.shortenBannerDelay(fragment);
			}
			fragment.handler.removeMessages(0x11);
			fragment.handler.sendEmptyMessageDelayed(0x11, fragment.bannerDelay);
		}
	}
}
