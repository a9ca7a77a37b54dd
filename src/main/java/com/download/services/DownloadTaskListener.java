/*
 * Main-thread callbacks from DownloadTask: start, progress, success, failure code.
 */
package com.download.services;

interface DownloadTaskListener {

	void onStarted(DownloadTask task);

	void onProgress(DownloadTask task);

	void onFinished(DownloadTask task);

	void onError(DownloadTask task, int error);
}
