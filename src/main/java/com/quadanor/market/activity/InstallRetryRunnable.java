/*
 * Posted by ConnectivityReceiver when the network returns; starts AKeyInstall's app load only if
 * no apps are held yet.
 */
package com.quadanor.market.activity;

final class InstallRetryRunnable implements Runnable {
	final AKeyInstall activity;

	InstallRetryRunnable(AKeyInstall akeyinstall) {
		super();
		activity = akeyinstall;
	}

	public final void run() {
		if (activity.apps == null || activity.apps.size() == 0)
			activity.loadApps();
	}
}
