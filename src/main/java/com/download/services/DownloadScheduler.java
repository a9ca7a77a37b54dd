/*
 * Runs one worker thread that turns waiting downloads into running DownloadTask objects, at most
 * three at a time, and keeps lists of active, paused and stopped downloads plus a map of the URLs
 * being handled. The service binder calls addDownload, cancelDownload, removeDownload and
 * startWorker, and ServiceDownloadCallback calls pauseTask, suspendTask, cancelTask and
 * saveProgress. These calls change the shared state while holding the scheduler's lock, but run()
 * takes entries from the queue outside that lock. Each change updates the MyApplication download
 * records and DatabaseManager2 rows, adjusts the per-URL notification, and sends a
 * "com.download.activities.Download" broadcast whose "type" extra tells the UI what happened.
 */
package com.download.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.download.util.NetworkUtils;
import com.download.util.PreferenceHelper;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadScheduler extends Thread {

	Context context;
	MyApplication app;
	DatabaseManager2 downloadDao;

	/**
	 * Holds DownloadTask objects. run() adds them, and pauseTask, suspendTask, cancelTask,
	 * finishTask and deleteTask remove them. DownloadQueue.takeNext reads its size to cap
	 * concurrent tasks at three.
	 */
	List activeTasks;// 正在进行或者等待网络的下载任务队列
	/**
	 * Holds DownloadInfo entries matched by apkPath. isPaused uses it to hold back the type 3
	 * broadcast, and getTotalCount counts it toward the 100-task limit.
	 */
	List pausedTasks;
	/**
	 * suspendTask adds entries here, at most one per apkPath. They come out again when the same
	 * URL is enqueued or removed.
	 */
	private List stoppedTasks;// 停止的
	/**
	 * Maps apkPath to DownloadInfo for every queued or running URL. isDownloading relies on it to
	 * reject duplicate enqueues, so every teardown path has to remove the key.
	 */
	private HashMap infoByUrl;
	/**
	 * onFinished raises this count and releaseSlot lowers it, passing the new value to the
	 * completed notification.
	 */
	int runningCount = 0;//return the count of finished down load tasks
	/**
	 * Set to the current time at the end of each enqueue that gets past its guard.
	 */
	long lastActivityTime;
	/**
	 * Maps apkPath to a NotificationCompat.Builder, created on a task's first onStarted. Later
	 * state changes update the notification only when a builder is present.
	 */
	Map notificationBuilders;
	private DownloadQueue pendingQueue;
	/**
	 * Threads are created as needed and reused for tasks on API 11 and up.
	 */
	private final ExecutorService taskExecutor = Executors.newCachedThreadPool();

	/**
	 * Only startWorker sets this, and only to true, so run() loops for the life of the thread.
	 */
	private Boolean started = false;
	/**
	 * Volatile so that the worker's spin loop sees pause() and resumes made from other threads.
	 */
	private volatile Boolean paused = false;
	/**
	 * Holds the record of the task run() most recently launched.
	 */
	DownloadInfo currentInfo;

	public DownloadScheduler(Context c) {
		this.context = c;
		app = MyApplication.getInstance();
		downloadDao = DatabaseManager2.getInstance(context);
		pendingQueue = new DownloadQueue(this);
		activeTasks = new ArrayList();
		pausedTasks = new ArrayList();
		stoppedTasks = new ArrayList();
		infoByUrl = new HashMap();
		notificationBuilders = new HashMap();
	}

	/**
	 * Registers a download as pending. It returns early for null or for a URL already tracked. The
	 * URL goes into infoByUrl before it is offered to the queue, so a second call for the same URL
	 * is rejected. It then broadcasts type 6, drops any stopped entry for the URL, switches an
	 * existing notification to the waiting text, and starts or resumes the worker.
	 */
	private synchronized void enqueue(DownloadInfo info) {
		if (info == null || isDownloading(info.apkPath)) {
			return;
		}

		infoByUrl.put(info.apkPath, info);
		pendingQueue.offer(info);

		Intent downloading = new Intent("com.download.activities.Download");
		downloading.putExtra("url", info.apkPath);
		downloading.putExtra("type", 6);
		context.sendBroadcast(downloading); // notify UI:added to download queue

		// Only the first matching stopped entry is removed, because suspendTask never stores two
		// for one URL.
		for (int i = 0; i < stoppedTasks.size(); i++) {
			DownloadInfo it = (DownloadInfo) stoppedTasks.get(i);
			if (it.apkPath.equals(info.apkPath)) {
				stoppedTasks.remove(it);
				break;
			}
		}
		NotificationCompat.Builder nbuilder = (NotificationCompat.Builder) notificationBuilders
				.get(info.apkPath);
		if (nbuilder != null) {
			MarketHelper.showDownloadNotification(this.context, info,
					R.string.notification_download_count_waitting, true);
		}

		// The thread is not alive before its first start, so the first enqueue launches run().
		// Later calls only clear the paused flag so the spinning worker carries on.
		if (!this.isAlive()) {
			this.startWorker(); // start thread
		} else {
			if (paused)
				paused = false;
		}

		lastActivityTime = System.currentTimeMillis();
	}

	/**
	 * Tears down an active task for deletion. The saved preference slot is removed by the task's
	 * index in activeTasks, so that index must be read before the task leaves the list. If the
	 * package is not installed, the record and its row are dropped. Otherwise the record is kept
	 * with status 8 and zero length.
	 */
	private synchronized void deleteTask(DownloadTask task) {
		String url = task.getUrl();
		if (activeTasks.contains(task)) {
			task.onCancelled();
			task.release();
			PreferenceHelper.removeSavedUrl(context,
					activeTasks.indexOf(task));
			activeTasks.remove(task);
			infoByUrl.remove(url);
			MarketHelper.cancelNotification(context, url);
			notificationBuilders.remove(url);
			DownloadInfo info = app.getDownload(url);
			if (info != null) {
				if (app.getAppInfo(info.packageName) == null) {// 未安装
					app.removeDownload(url);
					downloadDao.deleteByApkPath(url);
				} else {
					info.loadStatus = 8; // installed
					info.loadLength = 0;
					app.saveDownload(info);
					downloadDao.saveDownloadInfo(info);
				}
			}
			Intent deleting = new Intent("com.download.activities.Download");
			deleting.putExtra("type", 4);
			deleting.putExtra("url", task.getUrl());
			context.sendBroadcast(deleting); // notify UI now the task is
												// deleted
		}
	}

	private synchronized int getQueueSize() {
		return pendingQueue.size();
	}

	/**
	 * Stops an active task without deleting it: it cancels and releases the task and drops it from
	 * infoByUrl and activeTasks. If networkPause is set, the start notification is shown.
	 * Otherwise, when a builder exists, the paused notification is shown, or on releases before
	 * Honeycomb the notification is updated in place. Type 3 is broadcast unless the URL is in
	 * pausedTasks.
	 */
	private synchronized void finishTask(DownloadTask task) {
		if(task != null){
			task.onCancelled();
			task.release();
			task.cancel(true);
			String url = task.getUrl();
			infoByUrl.remove(url);
			activeTasks.remove(task);
			DownloadInfo info = app.getDownload(url);
			if (info.networkPause) {
				MarketHelper.showDownloadNotification(context, info,
						R.string.notification_download_start, true);
			}else {
				NotificationCompat.Builder b=(NotificationCompat.Builder) notificationBuilders.get(info.apkPath);
				if (b != null ) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						MarketHelper.updateDownloadNotification(context,b,info);
					} else {
						MarketHelper.showDownloadNotification(context, info,
								R.string.notification_download_paused, true);
					}
				}
			}
			if(!isPaused(url)){
				Intent pausing = new Intent("com.download.activities.Download");
				pausing.putExtra("type", 3);
				pausing.putExtra("url", task.getUrl());
				context.sendBroadcast(pausing); // notify UI now the task is paused	
			}
		}
	}
	
	private synchronized void broadcastDeleted(String url) {
		//notify UI now the task is deleted
		Intent downloaded = new Intent("com.download.activities.Download");
		downloaded.putExtra("type", 4);
		downloaded.putExtra("url", url);
		context.sendBroadcast(downloaded); 
	}

	private synchronized int getActiveCount() {
		return activeTasks.size();
	}
	/**
	 * Scans pausedTasks by apkPath. It has no lock of its own, but its only callers, finishTask
	 * and cancelTask, are synchronized.
	 */
	private boolean isPaused(String url) {
		boolean res = false;
		for (int i = 0; i < pausedTasks.size(); i++) {
			if (((DownloadInfo) pausedTasks.get(i)).apkPath.equals(url)) {
				res = true;
				break;
			}
		}
		return res;
	}

	private synchronized int getPausedCount() {
		return pausedTasks.size();
	}

	/**
	 * Counts queued, active and paused downloads for addDownload's limit; stopped downloads are
	 * left out.
	 */
	private synchronized int getTotalCount() {
		return this.getQueueSize() + this.getActiveCount()
				+ this.getPausedCount();
	}

	/**
	 * Marks every pending and active download as stopped (status 4) in the app's records and halts
	 * them.
	 */
	private synchronized void pauseAll() {

		if (infoByUrl == null || activeTasks == null || pendingQueue == null
				|| app == null || downloadDao == null) {
			return;
		} else {
			// Each cancelDownload call takes the head entry out of the queue by its URL, which is
			// what lets this loop end.
			while (pendingQueue.size() > 0) {
				DownloadInfo info = pendingQueue.getAt(0);
				info.loadStatus = 4; // stopped
				app.addDownload(info);
				this.cancelDownload(info.apkPath);
			}
			pendingQueue.clear();

			// This loop ends because finishTask removes the task at index 0 from activeTasks.
			while (activeTasks.size() > 0) {
				DownloadTask task = (DownloadTask) activeTasks.get(0);
				String url = task.getUrl();
				DownloadInfo info = app.getDownload(url);
				info.loadStatus = 4; // stopped
				app.addDownload(info);
				this.finishTask(task);
			}
		}
	}

	/**
	 * Both flags are set before start() so run() enters its loop unpaused. On a thread that has
	 * already been started, start() throws IllegalThreadStateException, which is caught and
	 * printed, so the only effect is the flag reset.
	 */
	public final void startWorker() {

		started = true;
		paused = false;
		try {
			start(); // start thread
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same teardown as finishTask but leaves notifications alone. onError calls it after
	 * it has already shown the notification it wants.
	 */
	public final synchronized void cancelTask(DownloadTask task) {
		if(task != null){
			task.onCancelled();
			task.release();
			task.cancel(true);
			String url = task.getUrl();
			infoByUrl.remove(url);
			activeTasks.remove(task);
			DownloadInfo info = app.getDownload(url);
			if(!isPaused(url)){
				Intent pausing = new Intent("com.download.activities.Download");
				pausing.putExtra("type", 3);
				pausing.putExtra("url", task.getUrl());
				context.sendBroadcast(pausing); // notify UI now the task is paused	
			}
		}
	}

	/**
	 * Stores the record's loadLength as the progress of thread slot 0, together with its current
	 * status; one slot is recorded per download.
	 */
	public final void saveProgress(DownloadInfo info) {
		Map finishedProgress = new HashMap();
		finishedProgress.put(0, info.loadLength);
		downloadDao.updateDownloadThreads(info, finishedProgress,
				info.loadStatus);
	}

	/**
	 * Refuses with a toast when there is no network, when Wi-Fi is not available, or when 100 or
	 * more downloads are queued, active or paused. Otherwise it enqueues the app's stored record
	 * for the URL, and enqueue ignores a null record.
	 */
	public final void addDownload(String url) {
		if (infoByUrl == null || activeTasks == null || pendingQueue == null
				|| app == null || downloadDao == null) {
			return;
		} else {

			if (!NetworkUtils.isNetworkAvailable()) {
				Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG)
						.show();
			} else if (!NetworkUtils.isWifiAvailable()) {
				Toast.makeText(context,
						R.string.download_without_wifi_tip, Toast.LENGTH_LONG)
						.show();
			} else if (getTotalCount() >= 100) {
				Toast.makeText(context, R.string.too_many_task,
						Toast.LENGTH_LONG).show();
			} else {
				DownloadInfo info = app.getDownload(url);
				enqueue(info);
			}
		}

	}

	/**
	 * Sets paused before pauseAll, so once the worker comes back to the top of its loop it spins
	 * until enqueue or startWorker clears the flag.
	 */
	public final void pause() {
		paused = true;
		pauseAll();
	}

	/**
	 * onFinished calls this. It removes the task from activeTasks and infoByUrl and broadcasts
	 * type 1, dropping the preference slot by index first, as deleteTask does.
	 */
	public final synchronized void pauseTask(DownloadTask task) {
		if (activeTasks.contains(task)) {
			PreferenceHelper.removeSavedUrl(context,
					activeTasks.indexOf(task));
			activeTasks.remove(task);
			infoByUrl.remove(task.getUrl());
			Intent pausing = new Intent("com.download.activities.Download");
			pausing.putExtra("type", 1);
			pausing.putExtra("url", task.getUrl());
			context.sendBroadcast(pausing); // notify UI the task left the active list
		}
	}

	/**
	 * The constructor always creates infoByUrl, so the answer is normally just whether the URL is
	 * a key, and paused entries count only when they are in the map. The list scans run only when
	 * the map is null.
	 */
	public final synchronized boolean isDownloading(String url) {
		if (infoByUrl == null) {
			for (int i = 0; i < this.activeTasks.size(); i++) {
				if (((DownloadTask) activeTasks.get(i)).getUrl().equals(url)) {
					return true;
				}
			}

			for (int i = 0; i < pendingQueue.size(); i++) {
				if (pendingQueue.getAt(i).apkPath.equals(
						url)) {
					return true;
				}
			}

			for (int i = 0; i < pausedTasks.size(); i++) {
				if (((DownloadInfo) pausedTasks.get(i)).apkPath.equals(url)) {
					return true;
				}
			}

			return false;
		}
		return infoByUrl.containsKey(url);
	}

	/**
	 * Moves an active task's record into stoppedTasks (once per URL), takes the task out of
	 * activeTasks and infoByUrl, and broadcasts type 9.
	 */
	public final synchronized void suspendTask(DownloadTask task) {
		if (activeTasks.contains(task)) {
			PreferenceHelper.removeSavedUrl(context,
					activeTasks.indexOf(task));
			boolean canAdd = true;
			for (int i = 0; i < stoppedTasks.size(); i++) {
				DownloadInfo it = (DownloadInfo) stoppedTasks.get(i);
				if (it.apkPath.equals(task.getUrl())) {
					canAdd = false;
					break;
				}
			}
			if (canAdd) {
				stoppedTasks.add(app.getDownload(task.getUrl()));
			}
			activeTasks.remove(task);
			infoByUrl.remove(task.getUrl());

			// notify UI now the task is stopped
			Intent suspending = new Intent("com.download.activities.Download");
			suspending.putExtra("type", 9);
			suspending.putExtra("url", task.getUrl());
			context.sendBroadcast(suspending);
		}
	}

	/**
	 * Deletes a download wherever it is. A FileCleanupThread removes its .tmp and .apk files and
	 * its row in the background. An active task also has its file in downloadDir deleted and is
	 * handed to deleteTask, which ends the method. Otherwise the URL is purged from the queue, the
	 * paused and stopped lists and infoByUrl; the record is dropped or marked installed; the
	 * notification is cancelled; and type 4 is broadcast.
	 */
	public final synchronized void removeDownload(String url) {
		if (activeTasks == null || pendingQueue == null || app == null
				|| downloadDao == null || infoByUrl == null) {
			return;
		}
		// 1.find info
		DownloadInfo deletedInfo = app.getDownload(url);
		if (deletedInfo != null) {
			try {
				new FileCleanupThread(this, deletedInfo).start();
			} catch (Exception e) {
			}
		}
		// 2.find it in active list
		for (int i = 0; i < this.activeTasks.size(); i++) {
			DownloadTask task = (DownloadTask) activeTasks.get(i);
			if (task != null && task.getUrl().equals(url)) {

				String theFileName = task.getUrl();
				int pos = theFileName.lastIndexOf('?');
				String fileName = null;
				if (pos > 1) {
					fileName = theFileName.substring(
							theFileName.lastIndexOf('/') + 1, pos);
				} else {
					fileName = theFileName.substring(theFileName
							.lastIndexOf('/') + 1);
				}
				File tmpFile = null;
				if (fileName == null || "".equals(fileName.trim())) {

					tmpFile = new File(NetworkUtils.downloadDir + UUID.randomUUID() + ".apk");
				} else {
					tmpFile = new File(NetworkUtils.downloadDir + fileName);
				}

				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				// remove it
				task.onCancelled();
				this.deleteTask(task);
				return;
			}
		}
		// 3.find it in pending queue
		for (int i = 0; i < pendingQueue.size(); i++) {
			DownloadInfo it = pendingQueue.getAt(i);
			if (it != null && it.apkPath.equals(url)) {
				pendingQueue.remove(it);
			}
		}
		// 4.find it in pause list
		for (int i = 0; i < pausedTasks.size(); i++) {
			DownloadInfo it = (DownloadInfo) pausedTasks.get(i);
			if (it != null && it.apkPath.equals(url)) {
				pausedTasks.remove(it);
			}
		}
		// 5.find it in stop list
		for (int i = 0; i < stoppedTasks.size(); i++) {
			DownloadInfo it = (DownloadInfo) stoppedTasks.get(i);
			if (it != null && it.apkPath.equals(url)) {
				stoppedTasks.remove(it);
			}
		}

		infoByUrl.remove(url);

		// Same rule as deleteTask: an uninstalled package loses its record and row, and an
		// installed one keeps its record with status 8 and zero length.
		DownloadInfo info = app.getDownload(url);
		if (info != null) {
			if (app.getAppInfo(info.packageName) == null) {// 未安装
				app.removeDownload(url);
				downloadDao.deleteByApkPath(url);
			} else {
				info.loadStatus = 8; // installed
				info.loadLength = 0;
				app.saveDownload(info);
				downloadDao.saveDownloadInfo(info);
			}
		}
		MarketHelper.cancelNotification(context, url);
		notificationBuilders.remove(url);
		//notify UI now the task is deleted
		this.broadcastDeleted(url);
	}

	public final boolean isRunning() {
		return started;
	}

	/**
	 * Lowers the count that onFinished raises and shows the completed notification with the new
	 * value.
	 */
	public final synchronized void releaseSlot() {

		runningCount--;
		MarketHelper.showCompletedNotification(this.context, runningCount);
	}

	/**
	 * Stops a download without deleting it. An active task has its loadLength saved as slot 0 and
	 * is handed to finishTask. A pending entry is taken out of the queue and infoByUrl, and type 3
	 * is broadcast.
	 */
	public final synchronized void cancelDownload(String paramString) {
		if (infoByUrl == null || activeTasks == null || pendingQueue == null
				|| app == null || downloadDao == null) {
			return;
		} else {
			for (int i = 0; i < this.activeTasks.size(); i++) {
				DownloadTask task = (DownloadTask) activeTasks.get(i);
				if (task != null && task.getUrl().equals(paramString)) {
					String url = task.getUrl();
					DownloadInfo info = app.getDownload(url);
					Map finishedProgress = new HashMap();
					finishedProgress.put(0, info.loadLength);
					downloadDao.updateDownloadThreads(info, finishedProgress,
							info.loadStatus);
					this.finishTask(task);
					break;
				}
			}

			for (int j = 0; j < pendingQueue.size(); j++) {
				DownloadInfo it = pendingQueue.getAt(j);
				if (it != null && it.apkPath.equals(paramString)) {
					pendingQueue.remove(it);
					infoByUrl.remove(paramString);

					// notify UI now the task is paused
					Intent pausing = new Intent("com.download.activities.Download");
					pausing.putExtra("type", 3);
					pausing.putExtra("url", paramString);
					context.sendBroadcast(pausing);
				}
			}
		}
	}

	/**
	 * Worker loop. It spins while paused, then blocks in takeNext until a slot is free and an
	 * entry is waiting. It builds a DownloadTask with a fresh ServiceDownloadCallback, using the
	 * stored record's name as the file name, marks the record running, and launches the task. An
	 * entry with a malformed URL or no stored record is skipped.
	 */
	@Override
	public final void run() {
		super.run();
		while (started) {
			try {
				while (paused); //wait for start
			} finally {

			}

			// 1.pending-active queue rolling in memory
			//2.make sure at most 3 tasks run at a time
			DownloadInfo entry = pendingQueue.takeNext();
			DownloadTask task = null;
			
			try {
				String url = entry.apkPath;
				DownloadTaskListener listener = new ServiceDownloadCallback(
						this);
				DownloadInfo tmpInfo = (DownloadInfo) app.getDownloads().get(
						url);
				String fileName = null;
				if (tmpInfo != null) {
					fileName = tmpInfo.name;
				}
				task = new DownloadTask(context, url, NetworkUtils.downloadDir,
						fileName, listener);
			} catch (MalformedURLException e) {
				task = null;
				e.printStackTrace();
			}

			if (task == null) {
				continue;
			} else {
				// The task joins activeTasks before it is launched, so takeNext counts it at once
				// toward the limit of three.
				synchronized (this) {
					activeTasks.add(task);
				}
			}
			currentInfo = (DownloadInfo) app.getDownloads()
					.get(task.getUrl());
			if (currentInfo != null) {
				currentInfo.minSdk = 101;
				currentInfo.loadStatus = 1; // running
				app.saveDownload(currentInfo);
			} else {
				// Without a stored record the task is never launched, so it is taken back out to
				// free its slot.
				synchronized (this) {
					activeTasks.remove(task);
					infoByUrl.remove(task.getUrl());
				}
				continue;
			}

			try {
				if (Build.VERSION.SDK_INT >= 11) {
					ExecutorService exec = taskExecutor;
					task.executeOnExecutor(exec);
				} else {
					task.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 			
		}
	}
}
