/*
 * Background service that checks for a newer app build over Wi-Fi, downloads the APK with resume
 * support and offers it for installation. onStartCommand dispatches three actions: check and net
 * both call checkUpdate(), which hands off to CheckVersionTask, and install opens apkPath.
 * downloadApk reports each outcome to UpdateHandler as message codes 124–127. apkPath and tempPath
 * are not set here and must be assigned before downloadApk or the install action runs.
 */
package com.quadanor.market;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.download.util.NetworkUtils;
import com.quadanor.market.ctrl.MarketHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class AutoUpdateServer extends Service {
	public static String checkUpdateAction = "check_update_action";
	public static String installAction = "_action_install";
	public static String netAction = "net_action";
	Context context;
	int errorCount;
	String localVersion;
	int attemptCount;
	String tempPath;
	String apkPath;
	boolean busy;
	/**
	 * downloadApk mostly sends the literal numbers 124–127 instead of these fields, so the two
	 * must stay in step.
	 */
	private final int msgError = 127;
	private final int msgNoContent = 125;
	private final int msgRetry = 126;
	private final int msgSuccess = 124;
	int notificationId;
	String updateUrl;
	Handler handler;

	public AutoUpdateServer() {
		this.updateUrl = MarketHelper.APP_DIR_PATH + "update/" + "应用下载";
		this.busy = false;
		this.localVersion = "1.0";
		this.attemptCount = 0;
		this.errorCount = 0;
		this.handler = new UpdateHandler(this);
		this.notificationId = 7066;
	}

	/**
	 * Repeats a GET with the given Range header while the answer is 302 or 303. It consumes each
	 * redirect body so the connection can be reused, and takes the next URL from the last Location
	 * header.
	 */
	private static HttpResponse followRedirects(String url,
			HttpClient client, String range) throws IOException {
		for (;;) {
			HttpGet request = new HttpGet(url);
			request.addHeader(new BasicHeader("Range", range));
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if ((statusCode != 302) && (statusCode != 303))
				return response;
			if (response.getEntity() != null)
				response.getEntity().consumeContent();
			Header[] headers = response
					.getHeaders("location");
			for (Header header : headers) {
				url = header.getValue();
			}
		}
	}

	final void checkUpdate() {
		if ((MarketHelper.isWifiNetworkAvailable(this.context))
				&& (!this.busy)) {
			CheckVersionTask task = new CheckVersionTask(this);
			String[] urls = new String[1];
			urls[0] = "http://setup.appstore.example/market.xml";
			task.execute(urls);
		}
	}

	private void deleteApk() {
		File file = new File(this.tempPath);
		if (file.exists())
			file.delete();
	}

	/**
	 * Reads the same "_isShow" flag that showUpdateNotification commits, so the broadcast happens
	 * once until the flag is cleared.
	 */
	private boolean isShown() {
		return this.context.getSharedPreferences("auto_update", 0).getBoolean(
				"_isShow", false);
	}

	public final void showUpdateNotification() {
		MyApplication.getInstance().setChannel(this.apkPath);
		// The flag is committed before the broadcast, so a repeated call returns without doing
		// anything.
		if (MarketActivity.running && !isShown()) {
			SharedPreferences.Editor editor = this.context
					.getSharedPreferences("auto_update", 0).edit();
			editor.putBoolean("_isShow", true);
			editor.commit();
			MyApplication.getInstance().setInitialized(true);
			Context ctx = this.context;
			String path = this.apkPath;
			Intent showIntent = new Intent("com.quadanor.market.show.update");
			showIntent.putExtra("_path", path);
			ctx.sendBroadcast(showIntent);
			SharedPreferences versionPreferences = this.context
					.getSharedPreferences("auto_check_version", 0);
			String savedVersion = versionPreferences.getString("_version"
					, "0.1");
			// Notifies only when compareVersions ranks localVersion above the last notified
			// version (default "0.1"). It then stores localVersion so that version is not
			// announced again.
			if (CheckVersionTask.compareVersions(this.localVersion, savedVersion) <= 0)
				return;
			NotificationManager notificationManager = (NotificationManager) this.context
					.getSystemService("notification");
			Notification notification = new Notification(R.drawable.ic_notify_update,
					"安卓应用下载已准备好新版本", System.currentTimeMillis());
			notification.flags |= 0x10;
			notification.flags |= 1;
			notification.defaults = 4;
			// Tapping the notification restarts this service with installAction, which
			// onStartCommand turns into an install of apkPath.
			Intent installIntent = new Intent(installAction);
			installIntent.setClass(this.context, AutoUpdateServer.class);
			PendingIntent pendingIntent = PendingIntent.getService(this.context, 0, installIntent, 1073741824);
			notification.setLatestEventInfo(this.context, "安卓应用下载已准备好新版本", "点击立即安装", pendingIntent);
			notification.when = System.currentTimeMillis();
			notificationManager.notify(this.notificationId, notification);
			String version = this.localVersion;

			SharedPreferences.Editor versionEditor = context.getSharedPreferences("auto_check_version",0).edit();
			versionEditor.putString("_version" ,version);
			versionEditor.commit();
		}
	}

	public final void downloadApk(String url) {
		// An APK already at apkPath counts as success without any network call; nothing happens
		// when no SD card is available.
		if (new File(this.apkPath).exists()) {
			this.handler.sendEmptyMessage(msgSuccess);
		} else if (NetworkUtils.isSdcardAvailable()) {
			File file = new File(this.tempPath);
			file.getParentFile().mkdirs();
			RandomAccessFile output = null;
			try {
				// resume from the bytes already written to the temp file
				long downloaded;
				if (file.length() > 0L) {
					downloaded = file.length();
				} else {
					downloaded = 0L;
				}
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
				HttpConnectionParams.setSoTimeout(httpParams, 5000);
				// Both clients share the 5-second connect and read timeouts. The first only
				// fetches the total length; the second does the ranged download.
				HttpClient sizeClient = new DefaultHttpClient(httpParams);
				HttpClient downloadClient = new DefaultHttpClient(httpParams);
				long contentLength = sizeClient.execute(new HttpGet(url)).getEntity().getContentLength();
				// A temp file as long as the server content means an earlier run finished. For
				// example, 2,000,000 bytes on disk against a content length of 2,000,000 reports
				// success at once.
				if ((contentLength != 0L) && (contentLength == downloaded)) {
					this.handler.sendEmptyMessage(124);
					return;
				}
				// A length of zero or below, for example -1 when unknown, is reported as no
				// content.
				if (contentLength <= 0L) {
					this.handler.sendEmptyMessage(125);
					return;
				}

				long available = NetworkUtils.getAvailableSize();
				// If the remaining bytes exceed free space, the method returns without sending any
				// message.
				if (contentLength - file.length() > available) {
					Log.i("Waring", "No Mem");
					return;
				}

				HttpResponse response = followRedirects(url, downloadClient,
						"bytes=" + downloaded + "-" + contentLength);
				int statusCode = response.getStatusLine().getStatusCode();
				if ((statusCode != 200) && (statusCode != 206)) {
					this.handler.sendEmptyMessage(125);
					return;
				}
				InputStream content = response.getEntity().getContent();
				if (content == null) {
					this.handler.sendEmptyMessage(125);
					return;
				}
				File target = new File(this.tempPath);
				output = new RandomAccessFile(target, "rw");
				// Seeking to the old length appends new data after the partial bytes, in reads of
				// up to 100 KB.
				output.seek(downloaded);
				byte[] buffer = new byte[102400];
				while (true) {
					int read = content.read(buffer);
					if (read <= 0) {
						break;
					}
					output.write(buffer, 0, read);
				}
				// Only an exact length match counts as complete; any other size deletes the temp
				// file, so the next attempt starts from zero.
				if (target.length() == contentLength) {
					this.handler.sendEmptyMessage(124);
				} else {
					deleteApk();
					this.handler.sendEmptyMessage(125);
				}
			}
			catch (SocketTimeoutException socketTimeoutException) {
				socketTimeoutException.printStackTrace();
				handler.sendEmptyMessage(127);
			} catch (ConnectTimeoutException connectTimeoutException)
			{
				handler.sendEmptyMessage(127);
			}
			catch (ClientProtocolException clientProtocolException) {
				clientProtocolException.printStackTrace();
				handler.sendEmptyMessage(127);
			}
			catch (Exception exception) {
				exception.printStackTrace();
				this.handler.sendEmptyMessage(125);
				deleteApk();
			}
			finally {
				// Closes the file on every path; a failed close is also treated as a bad download.
				if (output != null) {
					try {
						output.close();
					} catch (IOException ioException) {
						this.handler.sendEmptyMessage(125);
						ioException.printStackTrace();
						deleteApk();
					}
				}
			}
		}
	}

	@Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = getBaseContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.getAction().equals(checkUpdateAction)) {
				checkUpdate();
				this.attemptCount = 0;
				this.errorCount = 0;
			} else
			{
				if (intent.getAction().equals(netAction)) {
					// The network action starts a check only while the update has not yet been
					// shown.
					if (!isShown() ) {
						checkUpdate();
						this.attemptCount = 0;
						this.errorCount = 0;
					}
				} else
				if (intent.getAction().equals(installAction)) {
					if (new File(this.apkPath).exists())
						MarketHelper.installApk(this.context, this.apkPath);
					else {
						Toast.makeText(this.context, "文件已丢失", Toast.LENGTH_SHORT).show();
					}
					this.attemptCount = 0;
					this.errorCount = 0;
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
