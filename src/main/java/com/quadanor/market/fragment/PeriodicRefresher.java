package com.quadanor.market.fragment;

import android.support.v4.app.Fragment;

/**
 * Calls refresh when the parent HomeGroupFragment is not switching, then schedules message 8 again.
 * It does nothing while a message 8 is already queued, so only one timer stays pending.
 */
final class PeriodicRefresher implements Runnable {
    final AppBiBeiFragment fragment;

    PeriodicRefresher(AppBiBeiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if(!fragment.handler.hasMessages(8)) {
            fragment.handler.removeMessages(8);
            Fragment parent = fragment.getParentFragment();
            if(parent instanceof HomeGroupFragment && !((HomeGroupFragment) parent).switching)
                fragment.refresh();
            // scrollThreshold is used here as the delay in milliseconds between runs.
            fragment.handler.sendEmptyMessageDelayed(8, fragment.scrollThreshold);
        }
    }
}
