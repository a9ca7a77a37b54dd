/*
 * Checks for a newer build of this app in the background. doInBackground fetches version info from
 * the URL passed as the first parameter and compares it with the installed versionName. When the
 * remote version is greater, it sets the service's apk and temp paths and starts the download. The
 * service's busy flag is raised in the constructor and cleared in onPostExecute, so it spans the
 * whole run.
 */
package com.quadanor.market;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quadanor.market.task.BaseAsyncTask;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.ItemInfo;

public final class CheckVersionTask extends BaseAsyncTask {
	final AutoUpdateServer service;

	public CheckVersionTask(AutoUpdateServer s) {
		this.service = s;
		service.busy = true;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String url = (String) params[0];

		ItemInfo info = MarketHelper.fetchVersionInfo(service.context, url);

		if (info != null) {
			PackageManager manager = service.context.getPackageManager();

			// Stays empty if the package lookup fails; a remote "1" compared with "" then falls
			// back to string order and counts as newer.
			String version = "";
			try {
				PackageInfo packageInfo = manager.getPackageInfo(
						service.context.getPackageName(), 0);
				version = packageInfo.versionName;
			} catch (Exception e) {
				// ignore
			}

			service.localVersion = info.value;

			if (!TextUtils.isEmpty(info.value)
					&& compareVersions(info.value, version) > 0) {
				service.apkPath = service.updateUrl;
				service.tempPath = service.updateUrl;

				// E.g. updateUrl "/d/app" and version "2.1" give "/d/app_2.1.apk" and
				// "/d/app_2.1.temp".
				service.apkPath += "_" + info.value + ".apk";
				service.tempPath += "_" + info.value + ".temp";

				if (!TextUtils.isEmpty(info.name)) {
					service.downloadApk(info.name);
				}
			} else {
				Logger.info("tag", "tree this is new version");
			}
		}

		return null;
	}

	/**
	 * Only the sign of the result matters. Parts are compared as numbers, missing parts count as
	 * 0, and non-numeric parts use string order: "1.10" vs "1.9" is positive, and "1.0" vs "1" is
	 * 0.
	 */
	public static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String x = i < pa.length ? pa[i].trim() : "0";
			String y = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(x).compareTo(Long.valueOf(y));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	protected final void onPostExecute(Object object) {
		super.onPostExecute((Void) object);
		service.busy = false;
	}
}
