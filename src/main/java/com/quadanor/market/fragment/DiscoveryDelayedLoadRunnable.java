/*
 * Runnable that, when no message 17 is pending on the DiscoveryFragment handler, calls
 * handleScroll if the parent HomeGroupFragment is not switching, then posts 17 again after
 * scrollDelay, so a run never adds a second 17 while one waits.
 */
package com.quadanor.market.fragment;

import android.support.v4.app.Fragment;

final class DiscoveryDelayedLoadRunnable implements Runnable {
    DiscoveryDelayedLoadRunnable(final DiscoveryFragment host) {
        this.fragment = host;
    }

    @Override
    public final void run() {
        if (false == fragment.handler.hasMessages(17)) {
            fragment.handler.removeMessages(17);
            Fragment parent = fragment.getParentFragment();

            if (parent instanceof HomeGroupFragment) {
                HomeGroupFragment grouper = (HomeGroupFragment) parent;

                if (!grouper.switching) {
                    DiscoveryFragment.handleScroll(fragment);
                }
            }

            fragment.handler.removeMessages(17);
            fragment.handler.sendEmptyMessageDelayed(17, fragment.scrollDelay);
        }
    }

    final DiscoveryFragment fragment;
}
