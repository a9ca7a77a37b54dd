/*
 * Handles the download button of one discover item by looking up the app's download task by
 * downloadUrl and the installed app by package name. With no task, an installed app is launched;
 * otherwise a task is created and started. With a task, its loadStatus chooses between launching,
 * installing the stored APK, pausing, resuming or restarting. After the changes that alter the
 * task, the row is redrawn through refreshByUrl.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;

final class DownloadClickListener implements android.view.View.OnClickListener
{

	final OldDisCoverFragment fragment;
	final AppInfo app;
	final DiscoverItemHolder callback;

	DownloadClickListener(OldDisCoverFragment fragment, AppInfo appinfo, DiscoverItemHolder itemholder)
	{
		this.fragment = fragment;
		app = appinfo;
		callback = itemholder;
	}

	@Override
	public final void onClick(View view)
	{
		DownloadInfo downloadinfo = fragment.app.getDownload(app.downloadUrl);
		InstalledApp installedapp = fragment.app.getAppInfo(app.packageName);
		// No task yet: launching takes precedence when the package is already installed, so this
		// branch never starts a download for an installed app.
		if (downloadinfo == null)
		{
			if (installedapp != null)
				MarketHelper.launchApp(fragment.context, installedapp.packageName);
			else
			{
				boolean flag;
				// True when the device API level is below the app's minSdkVersion, e.g. SDK_INT 19
				// against minSdkVersion 21; passed as the last argument of startDownload.
				if (android.os.Build.VERSION.SDK_INT < app.minSdkVersion)
					flag = true;
				else
					flag = false;
				downloadinfo = fragment.createTask(app);
				OldDisCoverFragment.startDownload(fragment, downloadinfo, callback, app.packageName, false, flag);
			}
		} else
		{
			boolean flag2;
			if (android.os.Build.VERSION.SDK_INT < app.minSdkVersion)
				flag2 = true;
			else
				flag2 = false;
			switch (downloadinfo.loadStatus)
			{
			case 6:
				MarketHelper.launchApp(fragment.context, downloadinfo.packageName);
				break;
			case 3:
				// Call System to Install APP
				String s = MarketHelper.APP_DIR_PATH + downloadinfo.name + ".apk";
				// have Downloaded APK File
				if (FileUtils.fileExists(s))
				{
					MarketHelper.installApk(fragment.context, s);
				} else
				{
					// The task reads as finished but the APK file is gone, so its database row and
					// in-memory entry are removed and the row is redrawn before the toast.
					DatabaseManager2.getInstance(fragment.context).deleteByApkPath(downloadinfo.apkPath);
					fragment.app.removeDownload(downloadinfo.apkPath);
					fragment.refreshByUrl(downloadinfo.apkPath);
					Toast.makeText(fragment.context, R.string.apk_lose, Toast.LENGTH_SHORT).show();
				}
				break;
			// Status 1 pauses the task and also stores its progress; status 2 only pauses it.
			case 1:
				fragment.removeTask(downloadinfo);
				fragment.refreshByUrl(downloadinfo.apkPath);
				fragment.requeueTask(downloadinfo);
				break;
			case 2:
				fragment.removeTask(downloadinfo);
				fragment.refreshByUrl(downloadinfo.apkPath);
				break;
			case 4:
				fragment.queueDownload(downloadinfo);
				fragment.refreshByUrl(downloadinfo.apkPath);
				break;
			// Status 8 and any unlisted status restart the task with the fourth startDownload
			// argument true, unlike the new-task path above, which passes false.
			case 8:
				OldDisCoverFragment.startDownload(fragment, downloadinfo, callback, app.packageName, true, flag2);
				break;
			default:
				OldDisCoverFragment.startDownload(fragment, downloadinfo, callback, app.packageName, true, flag2);
				break;
			}
		}
	}


}
