/*
 * Loads the discovery page in the background and builds its UI on the UI thread. onPreExecute
 * shows the placeholder. doInBackground fetches one JSON object through the fragment.
 * onPostExecute walks the category keys by index and fills the slide and hot-item lists and two
 * sets of grid adapters. It then wires the banner, both merged list views and the hot grid. The
 * fragment's loadStarted flag is set when the task is built and cleared when it finishes, whatever
 * the outcome.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.download.util.StringUtils;
import com.quadanor.market.ctrl.AppGridAdapter;
import com.quadanor.market.ctrl.AppListAdapter;
import com.quadanor.market.ctrl.AppMoreAdapter;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MergeAdapter;
import com.quadanor.market.member.AppInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoveryLoadTask extends AsyncTask<String, Void, JSONObject> {
	final DiscoveryFragment fragment;

	@Override
	protected final JSONObject doInBackground(String[] params) {
		JSONObject temp = requestJson(params);
		return temp;
	}

	/**
	 * Any protocol, I/O or JSON error is printed and turned into a null result, which
	 * onPostExecute handles as a failed load.
	 */
	private JSONObject requestJson(String[] params) {
		String str = params[0];
		JSONObject result = null;
		try {
			result = this.fragment.fetchJson(str);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * loadStarted becomes true at construction, before execute, and only onPostExecute resets it
	 * to false.
	 */
	public DiscoveryLoadTask(DiscoveryFragment fragment) {
		this.fragment = fragment;
		this.fragment.loadStarted = true;
	}

	@Override
	protected final void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		JSONObject jData = result;
		// A null result skips all parsing and falls to the failure branch below.
		if (jData != null) {
			// The hot and slide lists are cleared here, on the UI thread, just before they are
			// refilled and handed to new adapters.
			fragment.hotItems.clear();
			fragment.slideItems.clear();
			int i = 0;
			while (i < DiscoveryFragment.CATEGORY_KEYS.length) {
				try {
					// Indices 0 and 3 hold flat item lists: index 0 feeds the banner slides and
					// index 3 feeds the hot grid. All other indices become grid sections.
					if ((i == 0) || (i == 3)) {
						JSONObject temp = jData.getJSONObject(DiscoveryFragment.CATEGORY_KEYS[i]);
						JSONArray dataArray = temp.getJSONArray("data");
						if (i == 3) {
							// Category 3's own URL and name go into currentApp; the name later
							// replaces the hot-game label.
							this.fragment.currentApp.appUrl = temp.getString("url");
							this.fragment.currentApp.cateName = temp
									.getString("cate_name");
						}
						int k = 0;
						while (k < dataArray.length()) {
							AppInfo appinfo = new AppInfo();
							JSONObject entry = dataArray
									.getJSONObject(k);
							appinfo.cateName = entry
									.getString("cate_name");
							appinfo.cateId = entry
									.getString("cate_id");
							appinfo.appUrl = entry.getString("appurl");
							appinfo.total = entry.getInt("total");
							appinfo.children = entry
									.getString("children");
							// Slide entries also carry a subtitle, a colour and a full slide image
							// URL, which the banner pages use.
							if (i == 0) {
								appinfo.subtitle = entry
										.getString("subtitle");
								appinfo.color = entry
										.getString("color");
								appinfo.imageUrl = entry
										.getString("slide_fullurl");
								appinfo.color = entry
										.getString("color");
								this.fragment.slideItems
										.add(appinfo);
							} else {
								// Hot items use the thumbnail URL instead of the slide image.
								appinfo.imageUrl = entry
										.getString("thumb_fullurl");
								this.fragment.hotItems.add(appinfo);
							}

							k++;
						}
					} else {
						JSONObject temp = jData.getJSONObject(DiscoveryFragment.CATEGORY_KEYS[i]);
						// Indices 1 and 2 go to the category list (appLoader, appList); indices
						// above 3 go to the app list (cacheLoader, pendingList). For example,
						// index 2 lands in the category list and index 5 in the app list. Both
						// kinds are also added to dataList.
						if (i < 3) {
							String str1 = temp.getString("cate_name");
							String str2 = temp.getString("appurl");
							AppGridAdapter gridAdapter = new AppGridAdapter(
									this.fragment.context);
							gridAdapter.setFragment(this.fragment.instance);
							ArrayList apps = new ArrayList();
							JSONArray app_json2 = temp
									.getJSONArray("data");
							int i3 = 0;
							while (i3 < app_json2.length()) {
								AppInfo appinfo = DiscoveryFragment.parseApp(
										(JSONObject) app_json2.get(i3));
								apps.add(appinfo);
								i3++;
							}

							// Within the category list, only index 1 shows counts.
							boolean needshowcount = i == 1 ? true : false;
							gridAdapter.addItems(apps, needshowcount);
							this.fragment.appLoader
									.addItem(AppMoreAdapter.createItem(str1,
											str2, needshowcount));
							this.fragment.appList.add(gridAdapter);
							this.fragment.dataList.add(gridAdapter);
							gridAdapter.setFragment(this.fragment);
						} else {
							String str1 = temp.getString("cate_name");
							String str2 = temp.getString("appurl");
							AppGridAdapter gridAdapter = new AppGridAdapter(
									this.fragment.context);
							gridAdapter.setFragment(this.fragment.instance);
							ArrayList apps = new ArrayList();
							JSONArray app_json2 = temp
									.getJSONArray("data");
							int i3 = 0;
							while (i3 < app_json2.length()) {
								AppInfo appinfo = DiscoveryFragment.parseApp(
										(JSONObject) app_json2.get(i3));
								apps.add(appinfo);
								i3++;
							}

							// Within the app list, only index 4 shows counts.
							boolean needshowcount = i == 4 ? true : false;
							gridAdapter.addItems(apps, needshowcount);
							this.fragment.cacheLoader
									.addItem(AppMoreAdapter.createItem(str1,
											str2, needshowcount));
							this.fragment.pendingList.add(gridAdapter);
							this.fragment.dataList.add(gridAdapter);
						}
					}

					i++;
				} catch (JSONException e) {
					e.printStackTrace();
					i++;
				}
			}

			Logger.log("tag", "加载成功");

			// Adapters are built only after every category is parsed, so each section list is
			// complete when it is handed over.
			DiscoveryFragment.setupBanner(this.fragment,
					this.fragment.slideItems);
			this.fragment.appAdapter = new MergeAdapter(
					this.fragment.context, this.fragment.cacheLoader,
					this.fragment.appListView);
			this.fragment.appAdapter.addSections(this.fragment.pendingList);
			this.fragment.appListView
					.setAdapter(this.fragment.appAdapter);
			this.fragment.categoryAdapter = new MergeAdapter(
					this.fragment.context, this.fragment.appLoader,
					this.fragment.categoryListView);
			this.fragment.categoryAdapter.addSections(this.fragment.appList);
			this.fragment.categoryListView
					.setAdapter(this.fragment.categoryAdapter);
			this.fragment.gridView
					.setAdapter(new AppListAdapter(this.fragment.context,
							this.fragment.hotItems));
			// The label keeps its old text unless category 3 supplied a non-empty name.
			if (!StringUtils.isEmpty(this.fragment.currentApp.cateName))
				this.fragment.hotGameLabel
						.setText(this.fragment.currentApp.cateName);
		} else {

			// On failure, the views change only when nothing is shown yet. With no adapter at all,
			// the header view appears; with an adapter that has zero rows, the empty text appears.
			// If rows are already shown, the earlier content stays as it is.
			if ((this.fragment.appAdapter == null)
					|| (this.fragment.appAdapter.getCount() == 0)) {
				if ((this.fragment.appAdapter != null)
						&& (this.fragment.appAdapter.getCount() == 0)) {
					this.fragment.emptyText.setVisibility(View.VISIBLE);
					this.fragment.categoryContainer.setVisibility(View.GONE);
				} else {
					this.fragment.headerView.setVisibility(View.VISIBLE);
					this.fragment.categoryContainer.setVisibility(View.GONE);
				}
			}
		}

		// This runs after success and failure alike, hiding the placeholder shown in onPreExecute
		// and allowing a new load to be marked as started.
		this.fragment.placeholderView.setVisibility(View.GONE);
		this.fragment.loadStarted = false;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.fragment.emptyText.setVisibility(View.GONE);
		this.fragment.headerView.setVisibility(View.GONE);
		this.fragment.placeholderView.setVisibility(View.VISIBLE);
		this.fragment.categoryContainer.setVisibility(View.VISIBLE);
	}
}
