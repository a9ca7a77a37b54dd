/*
 * Background thread that reads the download URL from its starting intent and stores it on the
 * service. Unless the URL is null or empty, it then downloads it to the apkPath .tmp file.
 */
package com.quadanor.market;

import android.content.Intent;
import android.text.TextUtils;

final class DownloadThread extends Thread {
	final UpdateAppService service;
	final Intent intent;
	
	DownloadThread(UpdateAppService service, Intent intent) {
		super();
		this.service = service;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		this.service.downloadUrl = this.intent.getStringExtra("download_url");
		if(!TextUtils.isEmpty(this.service.downloadUrl)) {
			this.service.downloadFile(this.service.downloadUrl, UpdateAppService.apkPath + ".tmp");
		}
	}
}
