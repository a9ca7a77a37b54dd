/*
 * Loads the discover index in the background and rebuilds the discover screen from it. Key 0 of
 * the index fills the slide list and key 3 fills the grid. Every other key is a section whose apps
 * go to appInfos, while keys 1, 2, 4 and the rest add a header entry to bannerInfos. After
 * parsing, the task shows the slides, sets a new grid adapter and binds apps and headers to the
 * fragment's prebuilt holders by index. A missing or too-small response shows the error view
 * instead.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.quadanor.market.ctrl.AppListAdapter;
import com.quadanor.market.ctrl.AppMoreAdapter;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.AppInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoverLoadTask extends AsyncTask {
    final OldDisCoverFragment fragment;

    public DiscoverLoadTask(OldDisCoverFragment fragment){
        this.fragment=fragment;
        // The loading flag is raised when the task is built, not when it runs. It is cleared again
        // at the end of onPostExecute on every path.
        this.fragment.indexLoading = true;
    }
    private JSONObject fetchData(String[] params){
        String indexURL = params[0];
        JSONObject data= null;
        // Any listed exception yields null, which onPostExecute handles as a failed load.
        try { data = this.fragment.fetchIndex(indexURL); } catch (ClientProtocolException e) { e.printStackTrace();
        } catch (IOException e) { e.printStackTrace();
        } catch (JSONException e) { e.printStackTrace(); }
        return data;
    }
    protected final Object doInBackground(Object[] params){ return fetchData((String[])params); }
    protected final void onPostExecute(Object object) {
        JSONObject data = (JSONObject)object;
        super.onPostExecute(data);
        // A response with fewer than 9 top-level keys is treated the same as no response.
        if ( (data == null) || (data.length() < 9) ){
            // While online, the error view replaces the content only when no section apps are held
            // yet. Offline, it always replaces the content.
            if (MarketHelper.isNetworkAvailable(this.fragment.context)) { if ( (this.fragment.appInfos != null) && (this.fragment.appInfos.isEmpty()) ) { this.fragment.errorView.setVisibility(View.VISIBLE); this.fragment.contentLayout.setVisibility(View.GONE); } }
            else { this.fragment.errorView.setVisibility(View.VISIBLE); this.fragment.contentLayout.setVisibility(View.GONE); }
        }else {
            // Emptied here on the UI thread, where the adapters read them, right before the refill.
            this.fragment.pendingList.clear();
            this.fragment.cachedApps.clear();
            this.fragment.appInfos.clear();
            this.fragment.bannerInfos.clear();
            for (int i = 0; i < OldDisCoverFragment.categoryKeys.length; i++) {
                try {
                    // A JSON error inside one key's block leaves whatever that key added before
                    // the error and moves on to the next key.
                    if ((i == 0) || (i == 3)) {
                        JSONObject infoData = data.getJSONObject(OldDisCoverFragment.categoryKeys[i]);
                        JSONArray dataList = infoData.getJSONArray("data");
                        // Key 3 is the only one of the two list keys that also contributes a
                        // header, placed among bannerInfos in key order.
                        if (i == 3) {
                            String url = infoData.getString("url");
                            String cateName = infoData.getString("cate_name");
                            this.fragment.bannerInfos.add(AppMoreAdapter.createItem(cateName, url, true));
                        }
                        for (int index = 0; index < dataList.length(); index++) {
                            AppInfo app = new AppInfo();
                            JSONObject itemData = dataList.getJSONObject(index);
                            app.cateName = itemData.getString("cate_name");
                            app.cateId = itemData.getString("cate_id");
                            app.appUrl = itemData.getString("appurl");
                            app.total = itemData.getInt("total");
                            app.children = itemData.getString("children");
                            if (i == 0) {
                                app.subtitle = itemData.getString("subtitle");
                                app.color = itemData.getString("color");
                                app.imageUrl = itemData.getString("slide_fullurl");
                                app.color = itemData.getString("color");
                                this.fragment.cachedApps.add(app);
                            } else {
                                app.imageUrl = itemData.getString("thumb_fullurl");
                                this.fragment.pendingList.add(app);
                            }
                        }
                        // Keys 0 and 3 skip the section path below.
                        continue;
                    } else {
                        JSONObject subData = data.getJSONObject(OldDisCoverFragment.categoryKeys[i]);
                        String cateName = subData.getString("cate_name");
                        String appurl = subData.getString("appurl");
                        ArrayList infos = new ArrayList();
                        JSONArray dataList = subData.getJSONArray("data");
                        for (int index = 0; index < dataList.length(); index++) {
                            // Section apps go through the fragment's shared parser, unlike the
                            // slide and grid entries built field by field above.
                            AppInfo info = OldDisCoverFragment.parseAppInfo((JSONObject) dataList.get(index));
                            infos.add(info);
                        }
                        this.fragment.appInfos.addAll(infos);
                        this.fragment.bannerInfos.add(AppMoreAdapter.createItem(cateName, appurl, true));
                    }
                } catch (JSONException e) { e.printStackTrace(); }
            }
            OldDisCoverFragment.showSlides(this.fragment, this.fragment.cachedApps);
            // A new grid adapter is created on every successful load over the refilled
            // pendingList.
            this.fragment.appGrid.setAdapter(new AppListAdapter(this.fragment.context, this.fragment.pendingList));
            // App i is bound to appHolders entry i, and header i to categoryHolders entry i. Each
            // holder list must be at least as long as its data list, or the get call throws
            // IndexOutOfBoundsException. For example, two sections with 4 apps each need 8 app
            // holders.
            int i = 0;
            while (true) {
                if (i >= this.fragment.appInfos.size()) {
                    for (i = 0; i < this.fragment.bannerInfos.size(); i++) {
                        AppInfo appInfo = (AppInfo) this.fragment.bannerInfos.get(i);
                        DiscoverSectionHolder holder = (DiscoverSectionHolder) this.fragment.categoryHolders.get(i);
                        this.fragment.bindCategoryItem(appInfo, holder, i);
                    }
                    break;
                }
                AppInfo app = (AppInfo) this.fragment.appInfos.get(i);
                DiscoverItemHolder discoverItemHolder = (DiscoverItemHolder) this.fragment.appHolders.get(i);
                this.fragment.bindAppItem(app, discoverItemHolder);
                i++;
            }
        }
        // This runs after both success and failure, so the spinner never stays up once the task
        // finishes.
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.indexLoading = false;
    }
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.emptyText.setVisibility(View.GONE);
        this.fragment.errorView.setVisibility(View.GONE);
        // The content area is shown during loading, and the failure path in onPostExecute may hide
        // it again.
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        this.fragment.contentLayout.setVisibility(View.VISIBLE);
    }
}
