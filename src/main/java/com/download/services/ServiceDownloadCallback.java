/*
 * Receives a running DownloadTask's lifecycle events for the scheduler that created it and turns
 * them into record updates in MyApplication, database progress rows, notifications and
 * "com.download.activities.Download" broadcasts. onStarted creates or reuses the per-URL
 * notification builder and saves the URL under a preference key built from the task's active-list
 * index. onProgress copies lengths and speed into the record, and onFinished marks it complete and
 * may open the package installer. onError stops or fails the record depending on the code.
 * onFinished and every onError path then ask the scheduler to drop the task from its active list.
 */
package com.download.services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.download.util.PreferenceHelper;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class ServiceDownloadCallback implements DownloadTaskListener {

	final DownloadScheduler owner;

	ServiceDownloadCallback(DownloadScheduler scheduler) {
		this.owner = scheduler;
	}

	/**
	 * Updates the notification only while the record's status is 1 and a builder exists. Before
	 * Honeycomb it goes through MarketHelper; otherwise it sets a 0 to 100 progress bar and
	 * reposts under the apkPath hash, the same id onStarted uses.
	 */
	@Override
	public final void onProgress(DownloadTask task) {
		DownloadInfo d = (DownloadInfo) owner.app.getDownloads().get(
				task.getUrl());

		if (d != null && owner.notificationBuilders != null) {
			NotificationCompat.Builder b = (NotificationCompat.Builder) owner.notificationBuilders
					.get(d.apkPath);
			if (b != null && d.loadStatus == 1) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					MarketHelper.updateDownloadNotification(owner.context, b, d);
				} else {
					b.setProgress(100, MarketHelper.getPercent(d), false);
					NotificationManager nm = (NotificationManager) owner.context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					nm.notify(d.apkPath.hashCode(), b.build());
				}
			}
		}
		if (d != null) {
			d.loadLength = task.getLoadLength();
			d.size = task.getTotalSize();
			// The task's speed is stored in the updateTimeMillis field.
			d.updateTimeMillis = task.getSpeed();
			owner.app.saveDownload(d);
		}

		Intent downloading = new Intent("com.download.activities.Download");
		downloading.putExtra("type", 0);
		// For a speed of 120, 5000 loaded and 20000 total, the text reads "120kbps | 5000 /
		// 20000".
		downloading.putExtra("process_speed", task.getSpeed() + "kbps | "
				+ task.getLoadLength() + " / " + task.getTotalSize());
		downloading.putExtra("process_progress", "" + task.getProgress());
		downloading.putExtra("url", task.getUrl());
		owner.context.sendBroadcast(downloading); // notify UI now is
													// downloading
	}

	/**
	 * Error -1 goes straight to suspendTask. Codes 0 to 3 show a toast. Code 4 deletes the partial
	 * .apk and .tmp, resets the loaded length, broadcasts type 9 and shows a toast.
	 */
	@Override
	public final void onError(DownloadTask task, int error) {
		// 1 cancel notification 2 remove task
		if (error != -1) {

			if (error == 0) {
				Toast.makeText(
						owner.context,
						owner.context.getResources().getString(
								R.string.toomanyrequest), Toast.LENGTH_LONG)
						.show();
			} else if (error == 1) {
				Toast.makeText(
						owner.context,
						owner.context.getResources().getString(
								R.string.badrequest_error), Toast.LENGTH_LONG)
						.show();
			} else if (error == 2) {
				Toast.makeText(
						owner.context,
						owner.context.getResources().getString(
								R.string.unauthorized_error), Toast.LENGTH_LONG)
						.show();
			} else if (error == 3) {
				Toast.makeText(
						owner.context,
						owner.context.getResources().getString(
								R.string.internalservererror_error),
						Toast.LENGTH_LONG).show();
			} else if (error == 5) {
				// not handled
			} else if (error == 4) {
				DownloadInfo info = (DownloadInfo) owner.app.getDownloads().get(
						task.getUrl());
				if (info != null) {
					String path1 = MarketHelper.APP_DIR_PATH + info.name;
					String path2 = path1 + ".apk";
					String path3 = path1 + ".tmp";
					FileUtils.delete(path2);
					FileUtils.delete(path3);
					info.loadLength = 0;
					owner.app.saveDownload(info);
				}
				Intent suspendIntent = new Intent("com.download.activities.Download");
				suspendIntent.putExtra("type", 9);
				suspendIntent.putExtra("url", task.getUrl());
				owner.context.sendBroadcast(suspendIntent);
				Toast.makeText(
						owner.context,
						owner.context.getResources().getString(
								R.string.perimiss_error), Toast.LENGTH_LONG)
						.show();
			}

			// Codes 0, 1 and 5 save the record as stopped with networkPause set, which makes a
			// later finishTask show the start notification instead of the paused one. Every other
			// code is saved as failed (status 5).
			if (error == 0 || error == 1 || error == 5) {

				DownloadInfo info = owner.app.getDownload(task.getUrl());
				if (info != null) {
					info.loadStatus = 4; // stopped
					info.networkPause = true;
					info.loadLength = task.getLoadLength();
					Map finishedProgress = new HashMap();
					finishedProgress.put(0, info.loadLength);
					owner.downloadDao.updateDownloadThreads(info,
							finishedProgress, info.loadStatus);
					owner.app.saveDownload(info);

					NotificationCompat.Builder nbuilder = (NotificationCompat.Builder) owner.notificationBuilders
							.get(info.apkPath);
					if (nbuilder != null) {
						MarketHelper.showDownloadNotification(owner.context,
								info,
								R.string.notification_download_start, true);
					}
				}

				owner.cancelTask(task);
			} else {
				DownloadInfo info = owner.app.getDownload(task.getUrl());
				if (info != null) {
					info.loadStatus = 5; // failed
					info.loadLength = task.getLoadLength();
					Map finishedProgress = new HashMap();
					finishedProgress.put(0, info.loadLength);
					owner.downloadDao.updateDownloadThreads(info,
							finishedProgress, info.loadStatus);
					owner.app.saveDownload(info);

					NotificationCompat.Builder nbuilder = (NotificationCompat.Builder) owner.notificationBuilders
							.get(info.apkPath);
					if (nbuilder != null) {
						MarketHelper.showDownloadNotification(owner.context,
								info,
								R.string.notification_download_start, true);
					}
				}
			}
		}

		// Codes 1 and 5 end with cancelTask alone. For code 0, cancelTask has already removed the
		// task, so suspendTask finds it missing and leaves stoppedTasks unchanged. Other codes,
		// including -1, move the task's record into stoppedTasks.
		if (error != 5 && error != 1) {
			owner.suspendTask(task);
		}
	}

	/**
	 * Marks the record running. On a URL's first start it creates a builder (a base one before
	 * Honeycomb) and stores it; later methods check for that builder before touching
	 * notifications. It then re-adds and persists the record and broadcasts type 2, with downcout
	 * set to the active count plus the paused count.
	 */
	@Override
	public final void onStarted(DownloadTask task) {
		DownloadInfo info = owner.app.getDownload(task.getUrl());
		info.loadStatus = 1; // running
		NotificationCompat.Builder nbuilder = null;
		if (!owner.notificationBuilders.containsKey(info.apkPath)) {// first start
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				nbuilder = MarketHelper.createBaseNotification(owner.context);
				owner.notificationBuilders.put(info.apkPath, nbuilder);
			} else {
				nbuilder = MarketHelper.buildDownloadNotification(owner.context,
						info);
				owner.notificationBuilders.put(info.apkPath, nbuilder);
			}
		} else {
			nbuilder = (NotificationCompat.Builder) owner.notificationBuilders
					.get(info.apkPath);
		}

		if (nbuilder != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				MarketHelper.updateDownloadNotification(owner.context, nbuilder,
						info);
			} else {
				nbuilder.setProgress(100, MarketHelper.getPercent(info), false);
				NotificationManager nm = (NotificationManager) owner.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(info.apkPath.hashCode(), nbuilder.build());
			}
		}

		owner.app.addDownload(info);
		owner.saveProgress(info);

		Intent starting = new Intent("com.download.activities.Download");
		starting.putExtra("url", task.getUrl());
		starting.putExtra("type", 2);
		starting.putExtra("downcout",
				owner.activeTasks.size() + owner.pausedTasks.size());
		owner.context.sendBroadcast(starting); // notify UI now is downloading
		

		Context c = owner.context;
		// The index matches what deleteTask, pauseTask and suspendTask pass to removeSavedUrl. If
		// the task is no longer active, indexOf returns -1 and the key becomes "url-1".
		int i = owner.activeTasks.indexOf(task);
		String url = task.getUrl();
		PreferenceHelper.saveUrl(c, "url" + i, url);
	}

	/**
	 * Each task gets its own callback from run(), so this lock only orders calls coming from one
	 * task. The record is marked finished with a completion time, runningCount rises, and the
	 * progress is saved before any install attempt.
	 */
	@Override
	public final synchronized void onFinished(DownloadTask task) {
		DownloadInfo info = (DownloadInfo) owner.app.getDownloads().get(
				task.getUrl());
		if (info != null) {
			info.loadStatus = 3; // finished
			info.completedTime = System.currentTimeMillis();
			NotificationCompat.Builder nbuilder = (NotificationCompat.Builder) owner.notificationBuilders
					.get(info.apkPath);
			if (nbuilder != null) {
				MarketHelper.showDownloadNotification(owner.context, info,
						R.string.notification_download_complete, false);
			}
			owner.runningCount++;

			Map finishedProgress = new HashMap();
			finishedProgress.put(0, info.loadLength);
			owner.downloadDao.updateDownloadThreads(info, finishedProgress,
					info.loadStatus);
			owner.app.saveDownload(info);

			if (MarketHelper.isInstallSettingOn(owner.context)) {
				String filePath = MarketHelper.APP_DIR_PATH + info.name
						+ ".apk";
				// An existing .apk is opened in the system package installer activity, falling
				// back to a plain ACTION_VIEW intent if that launch throws. A missing file drops
				// the record and its row instead.
				if (FileUtils.exists(filePath)) {// download success
					Intent installerActivity = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(new File(filePath));
					installerActivity.setDataAndType(uri,
							"application/vnd.android.package-archive");
					installerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Intent installer1 = new Intent();
					installer1.setClassName("com.android.packageinstaller",
							"com.android.packageinstaller.PackageInstallerActivity");
					installer1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installer1.setDataAndType(uri,
							"application/vnd.android.package-archive");
					try {
						owner.context.startActivity(installer1);
					} catch (Exception e) {
						try {
							owner.context.startActivity(installerActivity);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				} else {
					owner.downloadDao.deleteByApkPath(info.apkPath);
					owner.app.getDownloads().remove(info.apkPath);
					Toast.makeText(owner.context, R.string.file_remove,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		// Runs in every case, taking the finished task out of activeTasks and infoByUrl.
		owner.pauseTask(task);
	}
}
