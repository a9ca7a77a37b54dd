/*
 * Loads one page of an app list for an AppRecentHotFragment and merges it into the fragment's
 * items. onPreExecute raises loadingFlag and shows a spinner or the footer, and onPostExecute
 * merges the page, sets finishedFlag once the total is reached, and clears loadingFlag.
 * RecentHotScrollListener reads both flags, and results reach RecentHotMessageHandler as message 1
 * or 2.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class RecentHotLoadTask extends AsyncTask {
	int pageIndex;
	final AppRecentHotFragment fragment;
	boolean refresh;
	
	public RecentHotLoadTask(AppRecentHotFragment apprecenthotfragment, boolean flag) {
		super();
		fragment = apprecenthotfragment;
		pageIndex = 0;
		refresh = false;
		refresh = flag;
	}

	private ArrayList loadPage(Integer pages[]) {
		ArrayList arraylist;
		ArrayList result;
		String s;
		arraylist = null;
		try {
			// A fixed 100 ms pause before each request.
			Thread.sleep(100L);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		pageIndex = pages[0].intValue();
		result = arraylist;
		// The page number fills the fragment's url format with String.format.
		s = String.format(fragment.url, new Object[] { Integer
				.valueOf(pageIndex) });
		if (!TextUtils.isEmpty(s)) {
			try {
				result = fragment.fetchAppList(fragment.activity, s);
			} catch (SocketTimeoutException sockettimeoutexception) {
				sockettimeoutexception.printStackTrace();
				// Each failure is logged and returns null, which onPostExecute treats as a failed
				// page.
				result = arraylist;
			} catch (ClientProtocolException clientprotocolexception) {
				clientprotocolexception.printStackTrace();
				result = arraylist;
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
				result = arraylist;
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				result = arraylist;
			} catch (Exception exception) {
				exception.printStackTrace();
				result = arraylist;
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return loadPage((Integer[]) params);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ArrayList arraylist = (ArrayList) obj;
		super.onPostExecute(arraylist);
		if (arraylist == null) {
			// A failure sends message 2 only when nothing is listed yet.
			if (fragment.items.size() == 0)
				fragment.handler.sendEmptyMessage(2);
		} else {
			int i = arraylist.size();
			if (refresh) {
				fragment.finishedFlag = false;
				fragment.items.clear();
			}
			// The sum is taken after a refresh clears items, so only the new page counts then.
			// With a total of 20, 10 held and 10 received, finishedFlag becomes true.
			if (i + fragment.items.size() >= fragment.total)
				fragment.finishedFlag = true;
			fragment.items.addAll(arraylist);
			fragment.adapter.notifyDataSetChanged();
			fragment.handler.sendEmptyMessage(1);
		}
		fragment.loadingView.setVisibility(View.GONE);
		if (fragment.finishedFlag)
			fragment.footerLayout.setVisibility(View.GONE);
		// Clearing loadingFlag lets the scroll listener start the next page.
		fragment.loadingFlag = false;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.loadingFlag = true;
		// An empty list shows the full loading view, and a filled one shows only the footer.
		if (fragment.items.size() == 0)
			fragment.loadingView.setVisibility(View.VISIBLE);
		else
			fragment.footerLayout.setVisibility(View.VISIBLE);
	}
}
