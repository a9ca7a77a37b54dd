/*
 * Fetches app details for a URL off the main thread and, on success, converts them into download
 * info that is passed to the server's downloadApp. On failure, the URL is removed from the
 * server's queuedUrls and a failure toast is shown. The task reads the server's context and shares
 * its started flag.
 */
package com.quadanor.market;

import android.widget.Toast;

import com.quadanor.market.task.BaseAsyncTask;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.util.MarketUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public final class QrCodeFetchTask extends BaseAsyncTask {
	final QrCodeDownServer server;
	int index;
	int mode;
	String url;
	
	/**
	 * When mode is nonzero, started is cleared here and set back only after a successful fetch, so
	 * it stays false after a failure.
	 */
	QrCodeFetchTask(QrCodeDownServer server, int mode) {
		super();
		this.server = server;
		this.index = 0;
		this.mode = mode;
		if(this.mode != 0) {
			server.started = false;
		}
	}
	
	/**
	 * The URL is stored before fetching so that onPostExecute can remove it after a failure. Any
	 * exception is printed and the method returns null.
	 */
	private AppInfo fetchApp(String... params) {
		AppInfo appInfo = null;
		url = params[0];
		try {
			return MarketHelper.fetchAppInfo(this.server.context, url);
		} catch(SocketTimeoutException e) {
			e.printStackTrace();
		} catch(ClientProtocolException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(JSONException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return appInfo;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// The params must really be a String array; any other array type throws ClassCastException
		// here.
		return this.fetchApp(((String[]) params));
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		AppInfo appInfo = (AppInfo) result;
		super.onPostExecute(appInfo);
		if(appInfo != null) {
			if(this.mode != 0) {
				this.server.started = true;
			}
			DownloadInfo downloadInfo = MarketUtils.convertItem(this.server.context, appInfo);
			this.server.downloadApp(downloadInfo);
		} else {
			// A failed fetch lets a later scan of the same code try again.
			this.server.queuedUrls.remove(this.url);
			Toast.makeText(this.server.context, R.string.download_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
