/*
 * Loads one app's details off the UI thread and hands them to AppDetailActivity. onPreExecute
 * shows infoView and hides bottomBar. doInBackground fetches the list at the given URL.
 * onPostExecute then either binds the first AppInfo, or on a null result restores bottomBar and
 * hides infoView.
 */
package com.quadanor.market.activity;

import android.os.AsyncTask;
import android.view.View;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.AppInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public final class AppDetailLoadTask extends AsyncTask {

	final AppDetailActivity activity;

	public AppDetailLoadTask(AppDetailActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Only url[0] is used. Every failure is printed and becomes a null result, including an empty
	 * list, whose get(0) throws and is caught by the final Exception clause.
	 */
	private AppInfo loadAppInfo(String... url) {
		String url2 = url[0];
		AppInfo result = null;
		try {
			List list = MarketHelper.fetchAppList(activity.context,
					url2);
			result = (AppInfo) list.get(0);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// params[0] must be the URL String; any further elements are ignored.
		return loadAppInfo((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		AppInfo appInfo = (AppInfo) result;
		super.onPostExecute(appInfo);

		if (appInfo != null) {
			activity.bindAppInfo(appInfo);
		} else {
			activity.detailLayout.setVisibility(View.VISIBLE);
			activity.bottomBar.setVisibility(View.VISIBLE);
			activity.infoView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.detailLayout.setVisibility(View.VISIBLE);
		this.activity.bottomBar.setVisibility(View.GONE);
		this.activity.infoView.setVisibility(View.VISIBLE);
	}

}
