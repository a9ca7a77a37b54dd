/*
 * Handler that turns self-update download messages into toasts, notifications and installation.
 * Code -1 reports failure, 0 the start, 1 progress and 2 completion. Completion renames the .tmp
 * path that DownloadThread downloads to into .apk and installs it. It reads and writes the
 * service's finished flag, start time and byte counters, and skips all of this when the current
 * thread is interrupted.
 */
package com.quadanor.market;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quadanor.market.ctrl.Logger;

import java.io.File;

final class UpdateHandler2 extends Handler {
	final UpdateAppService service;
	
	UpdateHandler2(UpdateAppService service) {
		super();
		this.service = service;
	}
	
	@Override
	public final void handleMessage(Message message) {
		Logger.log("tag", "handle is runing");
		if(!Thread.currentThread().isInterrupted()) {
			String text;
			File tempFile;
			switch(message.what) {
				case -1: {
					this.service.finished = false;
					text = this.service.context.getString(R.string.app_name) + this.service.context.getString(R.string.download_failed1);
					Toast.makeText(this.service.context, text, Toast.LENGTH_SHORT).show();
					// Failure shows a notification with progress 0 and the flag set to true, then
					// stops the service.
					this.service.showNotification(0, true, this.service.startTime);
					this.service.stopSelf();
					break;
				}

				case 0: {
					this.service.finished = true;
					// The start time is set here and passed to every later progress notification.
					this.service.startTime = System.currentTimeMillis();
					Toast.makeText(this.service.context, this.service.context.getString(R.string.qr_toast_vition_updating), Toast.LENGTH_SHORT).show();
					// Progress is bytes times 100 over the total length; 512 of 2048 bytes gives
					// 25.
					this.service.showNotification(this.service.downloadedBytes * 100 / this.service.totalLength, false,
							this.service.startTime);
					break;
				}

				case 1: {
					this.service.showNotification(this.service.downloadedBytes * 100 / this.service.totalLength, false,
							this.service.startTime);
					break;
				}

				case 2: {
					this.service.finished = false;
					Toast.makeText(this.service.context, this.service.context.getString(R.string.file_download_complete), Toast.LENGTH_SHORT).show();
					this.service.showNotification(100, false, this.service.startTime);
					// Rename the finished download to .apk before installing it
					tempFile = new File(UpdateAppService.apkPath + ".tmp");
					text = UpdateAppService.apkPath + ".apk";
					tempFile.renameTo(new File(text));
					// The install is given the renamed .apk path, not the .tmp one.
					UpdateAppService.installApk(this.service.context, text);
					this.service.stopSelf();
					break;
				}
			}
		}

		// The base handler runs for every message, including unknown codes and interrupted
		// threads.
		super.handleMessage(message);
	}
}
