/*
 * Receiver that keeps the market activity in step with broadcasts. Download events and app added
 * or removed events recompute the activity's download flag and refresh its badge. Connectivity
 * changes refresh the network state and, when connected, may resync downloads and start the
 * auto-update service.
 */
package com.quadanor.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadanor.market.ctrl.MarketHelper;

final class MarketActivityReceiver extends BroadcastReceiver {
	final MarketActivity activity;
	
	MarketActivityReceiver(MarketActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if((intent != null) && (intent.getAction().equals("com.download.activities.Download"))) {
			// A missing type extra reads as -1 and still triggers the refresh; only type 0 is
			// skipped.
			if(intent.getIntExtra("type", -1) != 0) {
				MarketActivity marketActivity = this.activity;
				MarketActivity outerActivity = this.activity;
				// The flag is stored on the activity before refreshBadge reads it back from the
				// same field.
				marketActivity.hasDownloads = MarketActivity.hasDownloadingTasks();
				this.activity.refreshBadge(this.activity.hasDownloads);
				this.activity.refreshNetworkState();
			}
		} else if(((intent != null) && ("com.quadanor.market.apps.added".equals(intent.getAction())))
				|| ((intent != null) && ("com.quadanor.market.apps.removed".equals(intent.getAction())))) {
			MarketActivity marketActivity = this.activity;
			MarketActivity outerActivity = this.activity;
			marketActivity.hasDownloads = MarketActivity.hasDownloadingTasks();
			this.activity.refreshBadge(this.activity.hasDownloads);
		} else if((intent != null) && ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))) {
			this.activity.refreshNetworkState();
			if(MarketHelper.isNetworkConnected(this.activity.context)) {
				// With the Wi-Fi setting on, sync and auto-update both wait until Wi-Fi is
				// enabled. With the setting off, any connection triggers a sync, but the
				// auto-update service is not started.
				if(MarketHelper.isWifiSettingOn(this.activity.context)) {
					if(MarketHelper.isWifiEnabled(this.activity.context)) {
						this.activity.syncDownloadStates();
						Intent updateIntent = new Intent(AutoUpdateServer.netAction);
						updateIntent.setClass(this.activity.context, AutoUpdateServer.class);
						this.activity.startService(updateIntent);
					}
				} else {
					this.activity.syncDownloadStates();
				}
			}
		}
	}
}
