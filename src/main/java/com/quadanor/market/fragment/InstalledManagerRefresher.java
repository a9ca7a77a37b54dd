/*
 * Runnable that reloads an InstalledManagerFragment's app list by calling loadApps.
 */
package com.quadanor.market.fragment;

final class InstalledManagerRefresher implements Runnable{

    final InstalledManagerFragment fragment;

    InstalledManagerRefresher(InstalledManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadApps();
    }
}
