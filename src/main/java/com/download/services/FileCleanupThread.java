/*
 * Deletes a download's .tmp and .apk files, both named after info.name under
 * MarketHelper.APP_DIR_PATH, on a separate thread, and then deletes its database row by apkPath
 * when the scheduler has a DAO.
 */
package com.download.services;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;

final class FileCleanupThread extends Thread {

	final DownloadScheduler owner;
	final DownloadInfo info;

	FileCleanupThread(DownloadScheduler scheduler, DownloadInfo downloadInfo) {
		super();
		this.owner = scheduler;
		this.info = downloadInfo;
	}

	@Override
	public final void run() {
		String path1 = MarketHelper.APP_DIR_PATH + info.name
				+ ".tmp";
		if (FileUtils.exists(path1)) {
			FileUtils.delete(path1);
		}
		String path2 = MarketHelper.APP_DIR_PATH + info.name
				+ ".apk";
		if (FileUtils.exists(path2)) {
			FileUtils.delete(path2);
		}
		if(owner.downloadDao != null){
			owner.downloadDao.deleteByApkPath(info.apkPath);
		}		
	}
}
