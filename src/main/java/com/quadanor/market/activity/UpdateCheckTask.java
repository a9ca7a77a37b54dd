/*
 * Checks for a newer app version for AppAbout: the background step fetches version info from a
 * fixed XML URL, and onPostExecute stores it on the activity, compares its version string with the
 * installed versionName and shows either an up-to-date toast or the update dialog.
 */
package com.quadanor.market.activity;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadanor.market.CheckVersionTask;
import com.quadanor.market.R;
import com.quadanor.market.UpdateDialog;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.ItemInfo;

final class UpdateCheckTask extends
		com.quadanor.market.task.BaseAsyncTask {
	final AppAbout activity;

	UpdateCheckTask(AppAbout appabout) {
		super();
		activity = appabout;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return MarketHelper.fetchVersionInfo(activity.context,
				"http://setup.appstore.example/market.xml");
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ItemInfo iteminfo = (ItemInfo) obj;
		super.onPostExecute(iteminfo);
		// A null result shows neither toast nor dialog.
		if (iteminfo != null) {
			// Stored before the comparison, so it is set even when no update is offered.
			activity.updateInfo = iteminfo;
			PackageManager packagemanager = activity.context.getPackageManager();
			try {
				String installedVersion = packagemanager.getPackageInfo(
						activity.context.getPackageName(), 0).versionName;
				// Versions are compared part by part, numeric parts as numbers. An empty or
				// non-greater value shows the up-to-date toast.
				if (TextUtils.isEmpty(iteminfo.value)
						|| CheckVersionTask.compareVersions(iteminfo.value, installedVersion) <= 0) {
					Toast.makeText(activity.context, R.string.newest_version, Toast.LENGTH_SHORT).show();
				} else {
					UpdateDialog.show(activity.context);
				}
			} catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
				// If the app's own package cannot be found, the check ends after logging, with no
				// toast or dialog.
				nameNotFoundException.printStackTrace();

			}
		}
	}
}
