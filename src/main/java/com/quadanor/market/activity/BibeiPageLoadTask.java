/*
 * Loads one page of items for AppBibeiMoreActivity in the background and merges it into the
 * activity's list. fetchPage formats the activity's URL with the page number and calls
 * activity.fetchItems, printing any exception and returning null. onPreExecute sets isLoading and
 * onPostExecute clears it, which keeps the scroll listener from starting a second load meanwhile.
 * The refresh flag decides whether the page replaces or extends the list.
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

final class BibeiPageLoadTask extends AsyncTask {
	final AppBibeiMoreActivity activity;
	int page;
	boolean refresh;

	public BibeiPageLoadTask(
			AppBibeiMoreActivity appbibeimoreactivity, boolean flag) {
		super();
		page = 0;
		refresh = false;
		activity = appbibeimoreactivity;
		refresh = flag;
	}

	private ArrayList fetchPage(Integer ainteger[]) {
		Object obj = null;
		page = ainteger[0].intValue();
		String url = String.format(activity.getUrlFormat(), Integer.valueOf(page));
		// An empty URL skips the request and returns null, handled like a failed load.
		if (!TextUtils.isEmpty(url)) {
			try {
				obj = activity.fetchItems(activity.context,
						url);
			} catch (SocketTimeoutException sockettimeoutexception) {
				sockettimeoutexception.printStackTrace();
			} catch (ClientProtocolException clientprotocolexception) {
				clientprotocolexception.printStackTrace();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return ((ArrayList) (obj));
	}

	protected final Object doInBackground(Object aobj[]) {
		return fetchPage((Integer[]) aobj);
	}

	protected final void onPostExecute(Object obj) {
		ArrayList arraylist = (ArrayList) obj;
		super.onPostExecute(arraylist);
		// A null result ends paging through noMoreData and asks the handler for the error or empty
		// state only when no items are shown yet.
		if (arraylist == null) {
			if (activity.apps == null
					|| activity.apps.isEmpty())
				activity.handler.sendEmptyMessage(2);
			activity.loadingMoreView.setVisibility(View.GONE);
			activity.noMoreData = true;
		} else {
			// A refresh empties the list and re-enables paging before the new page is added.
			if (refresh) {
				activity.noMoreData = false;
				activity.apps.clear();
			}
			// Paging ends once held plus new items reach the reported total, e.g. 20 held plus 10
			// new against a total of 30.
			if (arraylist.size()
					+ activity.apps.size() >= activity.total)
				activity.noMoreData = true;
			activity.apps.addAll(arraylist);
			activity.adapter.notifyDataSetChanged();
			activity.handler.sendEmptyMessage(1);
		}
		activity.loadingView.setVisibility(View.GONE);
		if (activity.noMoreData)
			activity.loadingMoreView.setVisibility(View.GONE);
		activity.isLoading = false;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Set on the main thread before the background step begins, so the scroll listener sees it
		// at once.
		activity.isLoading = true;
		if (activity.apps.size() == 0)
			activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadingMoreView.setVisibility(View.VISIBLE);
	}

}
