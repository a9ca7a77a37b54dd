/*
 * Loads one page of the more-apps list off the UI thread and merges it into the activity's shared
 * state. The first execute argument is the page number, formatted into activity.urlFormat. Any
 * exception from fetchItems is printed and becomes a null result. onPreExecute sets
 * activity.loading, and onPostExecute replaces or extends activity.apps, updates endReached,
 * signals the handler and clears loading. The scroll listener checks loading and endReached before
 * it asks for another page.
 */
package com.quadanor.market.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class AppMoreLoadTask extends AsyncTask<Integer, Void, ArrayList> {

  boolean refresh = false;
  int page = 0;

  final AppMoreActivity activity;

  public AppMoreLoadTask(AppMoreActivity activity, boolean refresh) {
    this.activity = activity;
    this.refresh = refresh;
  }

  private ArrayList loadPage(Integer... params) {
    ArrayList results = null;
    page = params[0];
    final String url = String.format(activity.urlFormat, page);
    if (!TextUtils.isEmpty(url)) {
      try {
        results = activity.fetchItems(activity.context, url);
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
    }
    return results;
  }

  @Override
  protected ArrayList doInBackground(Integer... params) {
    return loadPage(params);
  }

  @Override
  protected void onPostExecute(ArrayList results) {
    super.onPostExecute(results);
    // A null result with nothing shown sends message 2 so the handler can show the error or empty
    // view. With items already shown, it is treated as the end of the list, so scrolling stops
    // requesting pages.
    if (null == results) {
      if (activity.apps.size() == 0) {
        activity.handler.sendEmptyMessage(2);
      } else {
        activity.endReached = true;
      }
      activity.footerView.setVisibility(View.GONE);
    } else {
      // A refresh replaces the list rather than appending to it, and re-opens paging.
      if (refresh) {
        activity.endReached = false;
        activity.apps.clear();
      }
      // For example, 20 items shown plus 10 new with a total of 30 gives 30 >= 30, so no further
      // page is requested.
      if (activity.apps.size() + results.size() >= activity.total) {
        activity.endReached = true;
      }
      activity.apps.addAll(results);
      activity.handler.sendEmptyMessage(1);
    }
    activity.footerLoading.setVisibility(View.GONE);
    if (activity.endReached) {
      activity.footerView.setVisibility(View.GONE);
    }
    // loading is cleared last, so the next page can be requested only after the adapter has the
    // new items.
    activity.adapter.notifyDataSetChanged();
    activity.loading = false;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    activity.loading = true;
    // The first load shows the footer spinner, and later loads show the footer instead.
    if (activity.apps.size() == 0) {
      activity.footerLoading.setVisibility(View.VISIBLE);
    } else {
      activity.footerView.setVisibility(View.VISIBLE);
    }
  }

}
