/*
 * Listens for connectivity changes for AKeyInstall and posts to its handler the retry runnable
 * when a network is available, otherwise the empty runnable.
 */
package com.quadanor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadanor.market.ctrl.MarketHelper;

final class ConnectivityReceiver extends BroadcastReceiver {
	final AKeyInstall activity;

	ConnectivityReceiver(AKeyInstall akeyinstall) {
		super();
		activity = akeyinstall;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			// Both runnables do nothing once the activity already holds apps.
			if (MarketHelper.isNetworkAvailable(activity.context))
				activity.handler.post(activity.retryRunnable);
			else
				activity.handler.post(activity.emptyRunnable);
		}
	}
}
