/*
 * Refreshes AppManagerActivity's badges on broadcasts. Package added or removed and update-size
 * changes refresh the update badge, and download broadcasts are handled according to their "type"
 * extra.
 */
package com.quadanor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppManagerReceiver extends BroadcastReceiver {

	final AppManagerActivity activity;

	AppManagerReceiver(AppManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context paramContext, Intent intent) {
		if (intent != null
				&& "com.quadanor.market.apps.added".equals(intent
						.getAction())
				|| (intent != null && "com.quadanor.market.apps.removed"
						.equals(intent.getAction()))) {
			activity.refreshUpdateBadge();
		}
		if (intent != null
				&& "com.quadanor.market.updatesize_change".equals(intent
						.getAction())) {
			activity.refreshUpdateBadge();
		}
		if (intent != null
				&& "com.download.activities.Download".equals(intent.getAction())) {
			int action = intent.getIntExtra("type", -1);
			// Type 0 is ignored. Type 29 refreshes the update badge and then falls through to the
			// app count. Any other type, including a missing extra read as -1, refreshes only the
			// app count.
			switch (action) {
			case 0:
				break;
			case 29:
				activity.refreshUpdateBadge();
			default:
				activity.refreshAppCountBadge();
				break;
			}
		}
	}
}
