/*
 * Posted by ConnectivityReceiver when the network is lost; if AKeyInstall holds no apps it swaps
 * the loading view for the empty view.
 */
package com.quadanor.market.activity;

import android.view.View;

final class InstallEmptyRunnable implements Runnable {
	final AKeyInstall activity;

	InstallEmptyRunnable(AKeyInstall akeyinstall) {
		super();
		activity = akeyinstall;
	}

	public final void run() {
		if (activity.apps == null || activity.apps.size() == 0) {
			activity.loadingView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
