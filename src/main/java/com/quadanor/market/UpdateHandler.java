/*
 * Message handler for AutoUpdateServer. Code 124 moves the finished temp file to the apk path and
 * notifies, or falls back to 125. Codes 125 and 127 rerun checkUpdate under separate retry counts,
 * and 126 only shows the notification.
 */
package com.quadanor.market;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UpdateHandler extends Handler {

	final AutoUpdateServer service;

	UpdateHandler(AutoUpdateServer s) {
		service = s;
	}

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
        case 124:
        	// move the finished temp file into place
        	File temp = new File(service.tempPath);
        	File apk = new File(service.apkPath);
        	if (temp.exists()) {
        		temp.renameTo(apk);
        	}
        	// Whether the apk exists after the rename, not the rename's own result, decides
        	// between notifying and retrying.
        	if (apk.exists()) {
        		service.showUpdateNotification();
        	}
        	else {
        		service.handler.sendEmptyMessage(125);
        	}
            break;

        case 125:
        	// The count rises after the check, so starting from 0 this allows six calls; 127 below
        	// allows four.
        	if (service.attemptCount <= 5) {
        		service.checkUpdate();
        	}
        	
        	service.attemptCount++;
            break;

        case 127:
        	if (service.errorCount <= 3) {
        		service.checkUpdate();
        	}
        	
        	service.errorCount++;
            break;

        case 126:

        	service.showUpdateNotification();
            break;

        default:
            break;
        }

    }
}
