/*
 * Background thread that deletes a task's partial ".tmp" file and its finished ".apk" file, both
 * named after the task in the app directory, and then removes the task's record by its APK path.
 */
package com.quadanor.market.fragment;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;

final class DownLoadFileDeleteThread extends Thread {
	final DownLoadManagerFragment fragment;
	final DownloadInfo task;

	DownLoadFileDeleteThread(DownLoadManagerFragment fragment, DownloadInfo info) {
		this.fragment = fragment;
		task = info;
	}

	@Override
	public final void run() {
		String downloadingFilePath = MarketHelper.APP_DIR_PATH + task.name
				+ ".tmp";
		if (FileUtils.exists(downloadingFilePath))
			FileUtils.delete(downloadingFilePath);
		String downloadedFilePath = MarketHelper.APP_DIR_PATH + task.name
				+ ".apk";
		if (FileUtils.exists(downloadedFilePath))
			FileUtils.delete(downloadedFilePath);

		// The record is deleted even when neither file existed.
		this.fragment.taskStore.deleteByApkPath(this.task.apkPath);
	}
}
