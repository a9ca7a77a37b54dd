/*
 * Fetches the category list for AppDevelopActivity in the background and rebuilds its items list
 * on the UI thread. onPreExecute hides gridContainer and doInBackground calls
 * activity.fetchCategories. onPostExecute replaces items and notifies the adapter, or shows
 * gridContainer when the fetch returned null.
 */
package com.quadanor.market.activity;

import android.os.AsyncTask;
import android.view.View;

import com.quadanor.market.member.AppInfo;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppDevelopLoadTask extends AsyncTask {

	final AppDevelopActivity activity;

	public AppDevelopLoadTask(AppDevelopActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Network and JSON failures are printed and yield null, which onPostExecute treats as a failed
	 * load.
	 */
	private JSONArray loadAppList(String... params) {
		JSONArray jsonArray = null;
		try {
			jsonArray = activity.fetchCategories(params[0]);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadAppList((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONArray jsonArray = (JSONArray) result;
		super.onPostExecute(jsonArray);
		if (jsonArray != null) {
			// Items are cleared only after a successful fetch, so a failed reload keeps the old
			// list. An element that fails to parse is skipped and the rest are still added.
			activity.items.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject;
				try {
					jsonObject = (JSONObject) jsonArray.get(i);
					AppInfo appInfo = AppDevelopActivity
							.parseCategory(jsonObject);
					activity.items.add(appInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.gridContainer.setVisibility(View.VISIBLE);
		}
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The loading view is shown only for an empty list, so a reload does not raise it over
		// items already present.
		if (activity.items.size() == 0) {
			activity.loadingView.setVisibility(View.VISIBLE);
		}
		activity.gridContainer.setVisibility(View.GONE);
	}

}
