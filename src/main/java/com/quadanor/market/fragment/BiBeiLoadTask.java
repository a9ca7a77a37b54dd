/*
 * Loads the must-have app sections in the background and builds the fragment's sectioned list from
 * them. onPreExecute sets the loading flag and shows the empty and footer views. doInBackground
 * fetches a JSON array unless the fragment's view is already gone. onPostExecute turns each array
 * element into a header entry and a content adapter, then attaches the combined list adapter and
 * hides the placeholder views.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.quadanor.market.ctrl.AppMoreAdapter;
import com.quadanor.market.ctrl.MoreContentAdapter;
import com.quadanor.market.member.AppInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BiBeiLoadTask extends AsyncTask {
    final AppBiBeiFragment fragment;
    int page=0;
    boolean refresh=false;
    public BiBeiLoadTask(AppBiBeiFragment fragment,boolean refresh){ this.fragment=fragment; this.refresh=refresh; }
    /**
     * Returns null when the view is destroyed or when any exception occurs. onPostExecute treats
     * that null as a failed load.
     */
    private JSONArray fetchPage( Integer[] params){
        JSONArray paseData = null;
        if (!this.fragment.viewDestroyed){
            // The page number is read from the first argument, so execute must get at least one
            // Integer.
            page = params[0].intValue();
            String url = String.format(AppBiBeiFragment.getUrlFormat(), page);
            if (url != null) {
                try { paseData = this.fragment.fetchJsonArray("http://setup.appstore.example/appdownload/bibei.json");
                } catch (SocketTimeoutException e) { e.printStackTrace();
                } catch (ClientProtocolException e) { e.printStackTrace();
                } catch (IOException e) { e.printStackTrace();
                } catch (JSONException e) { } catch (Exception e) { e.printStackTrace(); }
            }
        }
        return paseData;
    }
    /**
     * The cast succeeds only when the task is executed with Integer arguments, so that the varargs
     * array is an Integer[].
     */
    protected final Object doInBackground(Object[] params){ return fetchPage((Integer[])params); }
    protected final void onPostExecute(Object object) {
        JSONArray data = (JSONArray)object;
        super.onPostExecute(data);
        if (!fragment.viewDestroyed) {
            if (data == null) {
                // Message 2 is posted with no delay when nothing was loaded.
                fragment.handler.sendEmptyMessageDelayed(2, 0L);
            }else{
                // Each element carries cate_name, appurl and a data array of apps. A JSON error
                // drops only that element's section, and the loop continues with the next one.
                for (int i = 0; i < data.length(); i++) {
                    try{
                        JSONObject itemData = data.getJSONObject(i);
                        JSONArray appData = itemData.getJSONArray("data");
                        String cateName = itemData.getString("cate_name");
                        String url = itemData.getString("appurl");
                        ArrayList infos = new ArrayList();
                        for (int j = 0; j < appData.length(); j++) {
                            JSONObject obj = appData.getJSONObject(j);
                            AppInfo info = AppBiBeiFragment.parseAppInfo(obj);
                            infos.add(info);
                        }

                        // The header and its content adapter are added in the same pass. This
                        // keeps header k and pendingTasks entry k in step for the row pairing in
                        // BiBeiAdapter.
                        fragment.moreAdapter.addItem(AppMoreAdapter.createItem(cateName, "ss", false));
                        MoreContentAdapter adapter = new MoreContentAdapter(fragment.context, infos, cateName, url);
                        adapter.setListView(fragment.listView);
                        fragment.pendingTasks.add(adapter);
                    } catch (JSONException e) { e.printStackTrace(); }
                }

                // The adapter is attached only after every section is in place, so the list first
                // appears complete.
                fragment.listView.setAdapter(fragment.listAdapter);
                fragment.emptyView.setVisibility(View.GONE);
                fragment.footerContainer.setVisibility(View.GONE);
                fragment.loadMoreLayout.setVisibility(View.GONE);
            }
        }
    }
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.loading = true;
        // The empty view is shown only when the fragment has no items yet, so a reload over
        // existing data does not blank it.
        if (fragment.items.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        fragment.footerContainer.setVisibility(View.VISIBLE);
    }
}
