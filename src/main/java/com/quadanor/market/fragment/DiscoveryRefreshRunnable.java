/*
 * Runnable that asks the host DiscoveryFragment to animate its banner, passing true.
 */
package com.quadanor.market.fragment;

final class DiscoveryRefreshRunnable implements Runnable {
    DiscoveryRefreshRunnable(final DiscoveryFragment host) {
        this.fragment = host;
    }

    @Override
    public final void run() {
        fragment.animateBanner(true);
    }

    final DiscoveryFragment fragment;
}
