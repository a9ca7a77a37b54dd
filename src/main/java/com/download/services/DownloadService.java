/*
 * Takes download commands from start intents and hands them to a DownloadScheduler created in
 * onCreate. The int extra "type" chooses add (6), cancel (3), remove (4) or pause (7) for the
 * "url" extra. Any other value, including a missing one, starts the worker if it is idle.
 */
package com.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

	DownloadScheduler scheduler;

	@Override
	public void onCreate() {
		super.onCreate();
		scheduler = new DownloadScheduler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this, (byte) 0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent.getStringExtra("url");
		switch (intent.getIntExtra("type", -1)) {
		case 6:
			scheduler.addDownload(url);
			break;
		case 3:
			scheduler.cancelDownload(url);
			break;
		case 4:
			scheduler.removeDownload(url);
			break;
		case 7:
			scheduler.pause();
			break;
		default:
			if (!scheduler.isRunning()) {
				scheduler.startWorker();
			}
		}
		// The system does not recreate the service after killing it, so onStartCommand only ever
		// runs with a real intent.
		return START_NOT_STICKY;
	}
}
