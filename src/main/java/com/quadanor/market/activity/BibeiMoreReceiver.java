/*
 * Reacts to broadcasts for AppBibeiMoreActivity: download and app added or removed actions redraw
 * the list adapter, connectivity changes reach the activity's handler as code 4 or 5, and an
 * update-size change reloads and shows the update count.
 */
package com.quadanor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadanor.market.ctrl.MarketHelper;

final class BibeiMoreReceiver extends BroadcastReceiver {
	final AppBibeiMoreActivity activity;

	BibeiMoreReceiver(AppBibeiMoreActivity appbibeimoreactivity) {
		super();
		activity = appbibeimoreactivity;
	}

	public final void onReceive(Context context, Intent intent) {
		// The first three branches call getAction().equals, so an intent with no action throws
		// NullPointerException, which the RuntimeException catch absorbs and the broadcast is
		// dropped.
		try {
			if (intent != null
					&& intent.getAction().equals(
							"com.download.activities.Download")) {
				activity.adapter.notifyDataSetChanged();
			} else if (intent != null
					&& intent.getAction().equals(
							"com.quadanor.market.apps.added")) {
				activity.adapter.notifyDataSetChanged();
			} else if (intent != null
					&& intent.getAction().equals(
							"com.quadanor.market.apps.removed")) {
				activity.adapter.notifyDataSetChanged();
			} else if (intent != null
					&& "android.net.conn.CONNECTIVITY_CHANGE".equals(intent
							.getAction())) {
				// Code 4 makes the handler hide the error view and reload an empty list; code 5
				// re-adds the footer and hides the load-more view.
				if (MarketHelper.isNetworkAvailable(activity.context))
					activity.handler.sendEmptyMessage(4);
				else
					activity.handler.sendEmptyMessage(5);
			} else if (intent != null
					&& "com.quadanor.market.updatesize_change".equals(intent
							.getAction())) {
				activity.updateSize = AppBibeiMoreActivity.getUpdateSize();
				activity.showUpdateCount(activity.updateSize);
			}
			return;
		} catch (RuntimeException runtimeexception) {
			return;
		}
	}

}
