/*
 * Click handler for the download manager list. The action button acts on the row's download
 * according to its status: it pauses, installs, queues, retries, launches or requeues it. A tap on
 * the item area opens a delete-confirmation dialog bound to that row's position. Both paths read
 * the row position from the clicked view's tag.
 */
package com.quadanor.market.fragment;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.views.MessageDialog;

final class DownLoadManagerActionListener implements View.OnClickListener {
	final DownLoadManagerFragment fragment;

	DownLoadManagerActionListener(DownLoadManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloadActionFrame:
			// The tag holds the row position as text; a non-numeric tag makes Integer.valueOf
			// throw NumberFormatException.
			int pos = Integer.valueOf(v.getTag().toString()).intValue();
			DownloadInfo download = (DownloadInfo) this.fragment.downloadList
					.get(pos);
			switch (download.loadStatus) {
			// Statuses 1 and 2 pause the task and broadcast the pause.
			case 1:// fall through
			case 2:
				this.fragment.removeTask(download);
				this.fragment.sendDownloadBroadcast(download);
			break;
			// Status 3 installs the APK if it exists. If the file is gone, the record is dropped
			// from both the task store and the app, and a toast reports the missing file.
			case 3:
				String filePath = MarketHelper.APP_DIR_PATH + download.name
						+ ".apk";
				if (FileUtils.exists(filePath)) {
					MarketHelper.installApk(this.fragment.context,
							filePath);
					return;
				}
				this.fragment.taskStore.deleteByApkPath(download.apkPath);
				this.fragment.app.removeDownload(download.apkPath);
				Toast.makeText(this.fragment.context,
						R.string.alert_file_not_exist, Toast.LENGTH_SHORT).show();
				return;
			case 4:
				// "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted storage,
				// the action stops at a toast.
				if (!Environment.getExternalStorageState()
						.equals("mounted")) {
					Toast.makeText(this.fragment.context,
							R.string.alert_sdcard_not_found, Toast.LENGTH_SHORT).show();
					return;
				}
				// A minSdk of exactly 100 skips queueing, but the row is still refreshed.
				if (download.minSdk != 100)
					this.fragment.queueDownload(download);
				this.fragment.adapter.refreshPackage(
						download.apkPath);
				return;
			case 5:
			case 7:
				if (!Environment.getExternalStorageState()
						.equals("mounted")) {
					Toast.makeText(this.fragment.context,
							R.string.alert_sdcard_not_found2, Toast.LENGTH_SHORT).show();
					return;
				}
				// The network-pause flag is cleared before retrying.
				download.networkPause = false;
				this.fragment.retryDownload(download);
				this.fragment.adapter.refreshPackage(
						download.apkPath);
				return;
			case 6:
				try {
					// getLaunchIntentForPackage returns null when the package has no launchable
					// activity, and then nothing happens; any exception is swallowed.
					Intent intent = this.fragment.context.getPackageManager()
							.getLaunchIntentForPackage(download.packageName);
					if (intent != null)
						this.fragment.context.startActivity(intent);
				} catch (Exception e) {
				}
			return;
			case 8:
				if (!Environment.getExternalStorageState()
						.equals("mounted")) {
					Toast.makeText(this.fragment.context,
							R.string.alert_sdcard_not_found, Toast.LENGTH_SHORT).show();
					return;
				}
				this.fragment.requeueTask(download);
				this.fragment.adapter.refreshPackage(
						download.apkPath);
				return;
			}
			break;
		case R.id.itemClickArea:
			// Any dialog still open is dismissed before a new confirmation dialog for this row
			// replaces it.
			if (this.fragment.dialog2 != null) {
				this.fragment.dialog2.dismiss();
			}
			int position = Integer.valueOf(v.getTag().toString()).intValue();
			DownLoadDeleteConfirmListener listener = new DownLoadDeleteConfirmListener(
					this, position);
			fragment.dialog2 = new MessageDialog(fragment.context)
					.showMessage(R.string.delete_task_title,
							R.string.delete_task_message, listener);
			return;
		default:
		}
	}
}
