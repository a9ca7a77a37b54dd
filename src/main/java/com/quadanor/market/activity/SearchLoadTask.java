/*
 * Runs a keyword search off the UI thread and shows the outcome in the search activity. The
 * execute arguments are the keyword and an optional second value, "refresh", which makes new
 * results replace activity.results rather than be appended. A page of fewer than 30 results marks
 * the search as fully loaded through markLoadedOnce. The scroll listener reads that flag before
 * requesting more.
 */
package com.quadanor.market.activity;

import android.view.View;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import com.quadanor.market.ctrl.AppListAdapter4;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.task.BaseAsyncTask;

final class SearchLoadTask extends BaseAsyncTask {

  boolean refresh = false;
  boolean firstLoad = false;

  final SearchActivity activity;

  public SearchLoadTask(SearchActivity activity, boolean firstLoad) {
    this.activity = activity;
    this.firstLoad  = firstLoad;
    // The flag is set when the task is built, before execute, and stays on until onPostExecute.
    this.activity.loading = true;
  }

  private ArrayList fetchSearchResults(String... params) {
    if (params.length > 1) {
      // Any second argument other than "refresh" leaves refresh false.
      refresh = "refresh".equals(params[1]);
    }
    final String keyword = params[0];
    try {
      return MarketHelper.fetchAppList(activity.context, keyword);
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
    // Every exception yields null, which onPostExecute treats as a failed load.
    return null;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return fetchSearchResults((String[]) params);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    this.activity.emptyView.setVisibility(View.GONE);
    this.activity.retryView.setVisibility(View.GONE);
    if (null == this.activity.results || this.activity.results.size() == 0) {
      this.activity.resultsView.setVisibility(View.VISIBLE);
    }
    this.activity.footerLayout.setVisibility(View.VISIBLE);
    // A follow-up load hides progressView and shows resultsView. A first load keeps the visibility
    // set above.
    if (!firstLoad) {
      this.activity.progressView.setVisibility(View.GONE);
      this.activity.resultsView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    super.onPostExecute(result);
    final ArrayList list = (ArrayList) result;
    this.activity.loading = false;
    // On a failed load, the empty view appears when the network is available and the retry view
    // when it is not.
    if (null == list) {
      if (MarketHelper.isNetworkAvailable(this.activity.context)) {
        this.activity.emptyView.setVisibility(View.VISIBLE);
      } else {
        this.activity.retryView.setVisibility(View.VISIBLE);
      }
      this.activity.footerLayout.setVisibility(View.GONE);
    } else {
      // Zero results on a follow-up load end the search with only the empty view visible. On a
      // first load an empty list falls through and is handled as a short page.
      if (list.size() == 0 && !firstLoad) {
        this.activity.emptyView.setVisibility(View.VISIBLE);
        this.activity.footerLayout.setVisibility(View.GONE);
        this.activity.retryView.setVisibility(View.GONE);
        SearchActivity.markLoadedOnce(this.activity);
        this.activity.resultsView.setVisibility(View.GONE);
        this.activity.stickyListView.setVisibility(View.GONE);
        this.activity.progressView.setVisibility(View.GONE);
        return;
      }
      // For example, 12 results mark the search loaded, while exactly 30 leave more pages
      // expected.
      if (list.size() < 30) {
        SearchActivity.markLoadedOnce(this.activity);
    }
      if (refresh) {
        this.activity.results.clear();
      }
      if (this.activity.results.size() + list.size() > 0) {
        this.activity.progressView.setVisibility(View.VISIBLE);
        this.activity.stickyListView.setVisibility(View.GONE);
      }
      // Created once around the activity.results list itself, so later addAll plus
      // notifyDataSetChanged is enough to update it.
      if (null == this.activity.resultAdapter) {
        this.activity.resultAdapter = new AppListAdapter4(this.activity.context, this.activity.listView, this.activity.results, (byte) 0);
        this.activity.listView.setAdapter(this.activity.resultAdapter);
      }

      this.activity.results.addAll(list);
      this.activity.resultAdapter.notifyDataSetChanged();
      // A refresh scrolls back to the first row.
      if (this.refresh) {
        this.activity.listView.setSelection(0);
    }
      if (this.activity.loadedOnce) {
        this.activity.footerLayout.setVisibility(View.GONE);
      }
    }
    // Runs on every path except the early return above, which has already hidden resultsView.
    this.activity.resultsView.setVisibility(View.GONE);
  }

}
