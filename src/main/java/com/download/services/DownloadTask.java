/*
 * Downloads one URL into dir + fileName + ".tmp" on a background thread and renames the file to
 * ".apk" once it is complete. An HTTP Range request resumes from the bytes already stored.
 * loadLength, totalSize and speed are updated as data arrives and pushed to the listener about
 * every 500 ms; the first push also calls onStarted. onPostExecute reports the outcome: onFinished
 * while error is still -1, otherwise onError with a code from 0 to 5.
 */
package com.download.services;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadTask extends AsyncTask<Void, Integer, Long> {

	private final String url;
	private final URL address;
	private final File tmpFile;
	private final File apkFile;
	private DownloadTaskListener listener;
	private long loadLength;
	private long totalSize = -1;
	private long speed;
	private int error = -1;
	private boolean started;
	private volatile boolean stopped;

	DownloadTask(Context context, String url, String dir, String fileName,
			DownloadTaskListener listener) throws MalformedURLException {
		this.url = url;
		this.address = new URL(url);
		this.tmpFile = new File(dir + fileName + ".tmp");
		this.apkFile = new File(dir + fileName + ".apk");
		this.listener = listener;
		this.loadLength = tmpFile.length(); // resume from what is stored
	}

	@Override
	protected Long doInBackground(Void... params) {
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		try {
			conn = (HttpURLConnection) address.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (loadLength > 0) {
				// For example, 1000 bytes stored gives "bytes=1000-".
				conn.setRequestProperty("Range", "bytes=" + loadLength + "-");
			}
			int status = conn.getResponseCode();
			if (status != 200 && status != 206) {
				// 429 maps to 0, 400 to 1, any other status below 500 (such as 404 or 301) to 2,
				// and 500 or above to 3.
				error = status == 429 ? 0 : status == 400 ? 1 : status < 500 ? 2 : 3;
				return loadLength;
			}
			if (status == 200) {
				// A 200 means the server ignored the range, so setLength below truncates the
				// stored bytes and the write starts at zero.
				loadLength = 0; // whole body: start over
			}
			int length = conn.getContentLength();
			// With 1000 bytes stored and a 206 carrying Content-Length 4000, totalSize is 5000; an
			// unknown length keeps it at -1.
			totalSize = length < 0 ? -1 : loadLength + length;
			tmpFile.getParentFile().mkdirs();
			out = new RandomAccessFile(tmpFile, "rw");
			out.setLength(loadLength);
			out.seek(loadLength);
			publishProgress();
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			long begin = loadLength, startTime = System.currentTimeMillis(), lastTime = startTime;
			int n;
			while (!stopped && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				loadLength += n;
				long now = System.currentTimeMillis();
				// Math.max keeps the divisor at one or more in the first millisecond; for example,
				// 262144 bytes in 2000 ms gives 131072.
				speed = (loadLength - begin) * 1000 / Math.max(1, now - startTime); // bytes/s (MarketUtils.formatSpeed)
				if (now - lastTime >= 500) {
					lastTime = now;
					publishProgress();
				}
			}
			// The .tmp file keeps what was written, so a later task resumes from its length.
			if (stopped) {
				return loadLength;
			}
			out.close();
			if (totalSize >= 0 && loadLength < totalSize) {
				// The stream ended before the announced length; the partial .tmp file is kept for
				// a resume.
				error = 5;
				return loadLength;
			}
			// When the length was unknown, the bytes read become the total, so getProgress reaches
			// 100.
			totalSize = loadLength;
			publishProgress();
			if (!tmpFile.renameTo(apkFile)) {
				error = 4;
			}
		} catch (IOException e) {
			// Code 4 marks a file failure, as with the rename above; every other I/O failure
			// counts as a transfer failure (5).
			error = e instanceof FileNotFoundException ? 4 : 5;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return loadLength;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null) {
			if (!started) {
				started = true;
				listener.onStarted(this);
			}
			listener.onProgress(this);
		}
	}

	@Override
	protected void onPostExecute(Long result) {
		if (listener == null) {
			return;
		}
		if (error == -1) {
			listener.onFinished(this);
		} else {
			listener.onError(this, error);
		}
	}

	@Override
	public void onCancelled() {
		stopped = true;
	}

	public void release() {
		listener = null;
	}

	public String getUrl() {
		return url;
	}

	public long getLoadLength() {
		return loadLength;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getSpeed() {
		return speed;
	}

	public int getProgress() {
		// For example, 2500 of 5000 bytes gives 50; an unknown or zero total gives 0.
		return totalSize > 0 ? (int) (loadLength * 100 / totalSize) : 0;
	}
}
