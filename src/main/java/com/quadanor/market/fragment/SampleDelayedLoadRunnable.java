/*
 * Runnable that, unless message 8 is already pending, posts 8 to the AppsSampleFragment handler
 * after 400 ms, or at once when the parent GroupViewPagerFragment is not switching.
 */
package com.quadanor.market.fragment;

import android.support.v4.app.Fragment;

final class SampleDelayedLoadRunnable implements Runnable {
    SampleDelayedLoadRunnable(final AppsSampleFragment host) {
        this.fragment = host;
    }

    @Override
    public final void run() {
        if (false == fragment.handler.hasMessages(8)) {
            int interval = 400;
            Fragment parent = fragment.getParentFragment();

            if (parent instanceof GroupViewPagerFragment) {
                GroupViewPagerFragment grouper = (GroupViewPagerFragment) parent;

                if (!grouper.switching) {
                    interval = 0;
                }
            }

            fragment.handler.removeMessages(8);
            fragment.handler.sendEmptyMessageDelayed(8, interval);
        }
    }

    final AppsSampleFragment fragment;
}
