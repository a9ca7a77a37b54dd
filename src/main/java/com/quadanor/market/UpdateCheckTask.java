/*
 * Background update check run for the market service. doInBackground fetches the update list and
 * drops entries that are not installed or are not newer than the installed version. It also
 * registers a download record for each remaining app that has none yet. onPostExecute saves the
 * count and list, records newly seen packages in the update_util preferences, and posts a
 * notification when needed. It then broadcasts a download event and stops the service.
 */
package com.quadanor.market;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.util.UpdatePrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UpdateCheckTask extends AsyncTask {
	final MarketService service;
	
	UpdateCheckTask(MarketService service) {
		super();
		this.service = service;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		Context context = this.service.context;
		ArrayList updates = MarketHelper.fetchNativeUpdates();
		if(updates != null) {
			Iterator iterator = updates.iterator();
			while(iterator.hasNext()) {
				AppInfo appInfo = (AppInfo) iterator.next();
				// Looked up by download URL so that an existing record is reused rather than added
				// a second time.
				DownloadInfo downloadInfo = this.service.app.getDownload(appInfo.downloadUrl);
				InstalledApp installedApp = this.service.app.getAppInfo(appInfo.packageName);
				// Keep only apps that are installed in an older version
				if((installedApp != null) && (installedApp.versionCode < appInfo.versionCode)) {
					if(downloadInfo == null) {
						// A new record gets load status 8 and an ignore flag of 1 or 0 from the
						// ignored-update preference. It is then added to both the app's in-memory
						// downloads and the database.
						downloadInfo = MarketUtils.convertItem(this.service.context, appInfo);
						downloadInfo.loadStatus = 8;
						if(UpdatePrefs.isIgnoredUpdate(this.service.context, downloadInfo.packageName)) {
							downloadInfo.ignoreStatus = 1;
						} else {
							downloadInfo.ignoreStatus = 0;
						}

						this.service.app.addDownload(downloadInfo);
						this.service.dbHelper.saveDownloadInfo(downloadInfo);
					}
				} else {
					// Removing through the iterator keeps the loop valid while shrinking the
					// returned list, so the count and notification below see only real updates.
					iterator.remove();
				}
			}
		}

		// A null fetch result passes through as null, and onPostExecute then does nothing, not
		// even stopSelf.
		return updates;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		List updates = (List) result;
		super.onPostExecute(updates);
		if(!this.isCancelled() && updates != null) {
			// The count is saved even when it is zero, which overwrites any earlier count.
			UpdatePrefs.saveUpdateCount(this.service.context, updates.size());
			if(updates.size() > 0) {
				// The list is set while holding the app's update lock; the database save below
				// happens outside it.
				synchronized(this.service.app.getUpdateLock()) {
					this.service.app.setAppList(updates);
				}

				this.service.dbHelper.saveAppList(updates);
				boolean hasNewUpdate = false;
				Iterator iterator = updates.iterator();
				while(iterator.hasNext()) {
					AppInfo appInfo = (AppInfo) iterator.next();
					Context context = this.service.context;
					String packageName = appInfo.packageName;
					// Only packages not yet recorded in the preferences count as new
					if((packageName == null) || (packageName.length() == 0)
							|| !context.getSharedPreferences("update_util", 0).getString("packages", "")
									.contains("<" + packageName + ">")) {
						context = this.service.context;
						packageName = appInfo.packageName;
						// Known packages are kept as one string of bracketed names, such as
						// <a.b><c.d>. The brackets stop a.b from matching inside <a.bc>. Null or
						// empty names pass the outer test but are never recorded.
						if((packageName != null) && (packageName.length() != 0)) {
							SharedPreferences preferences = context.getSharedPreferences("update_util", 0);
							String packages = preferences.getString("packages", "");
							preferences.edit().putString("packages", packages + "<" + packageName + ">").commit();
						}

						// A newly seen package that is not ignored resets watch_notify to false
						// and forces the notification.
						if(!UpdatePrefs.isIgnoredUpdate(this.service.context, appInfo.packageName)) {
							UpdatePrefs.setWatchNotify(this.service.context, false);
							hasNewUpdate = true;
						}
					}
				}

				// The notification is shown for a new update, or while watch_notify is still
				// false; the notify setting must also be on.
				if((hasNewUpdate) || (!this.service.context.getSharedPreferences("update_util", 0).getBoolean("watch_notify",
						false))) {
					if(MarketHelper.isNotifySettingOn(this.service.context)) {
						int count = updates.size();
						if(count > 0) {
							NotificationManager notificationManager = (NotificationManager) this.service.context
									.getSystemService("notification");
							// The ticker and title show the list size as text, so three updates
							// insert "3".
							String ticker = this.service.context.getResources().getString(R.string.update_notification_tickertext,
									String.valueOf(count));
							Notification notification = new Notification(R.drawable.ic_notify_update, ticker, System.currentTimeMillis());
							notification.flags |= 16;
							notification.flags |= 1;
							notification.defaults = 4;
							String title = this.service.context.getResources().getString(R.string.update_notification_title,
									String.valueOf(count));
							String text = this.service.context.getResources().getString(R.string.update_notification_content);
							Intent intent = new Intent(this.service.context, MarketActivity.class);
							// Tapping the notification opens MarketActivity with target set to
							// find_update.
							intent.putExtra("target", "find_update");
							PendingIntent pendingIntent = PendingIntent.getActivity(this.service.context, 0, intent, 134217728);
							notification.setLatestEventInfo(this.service.context, title, text, pendingIntent);
							// A fixed id means a later check replaces this notification instead of
							// adding another.
							notificationManager.notify(35333533, notification);
						}
					}
				}

				// Type 29 is nonzero, so MarketActivityReceiver recomputes its download flag and
				// badge when this arrives.
				Intent broadcast = new Intent("com.download.activities.Download");
				broadcast.putExtra("type", 29);
				this.service.context.sendBroadcast(broadcast);
			}

			// Reached for any result that is not cancelled and not null, including an empty list.
			this.service.stopSelf();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
