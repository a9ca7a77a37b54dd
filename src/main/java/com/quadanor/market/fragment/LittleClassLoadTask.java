/*
 * Loads one page of an app list for an AppLittleClassFragment and merges it into the fragment's
 * items. The fragment's flags keep loads apart: loading is set at construction, noMore is true
 * while a task runs, and refreshing becomes true once items reach the total.
 * LittleClassScrollListener reads these flags, and results reach LittleClassMessageHandler as
 * messages 1 and 2.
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

final class LittleClassLoadTask extends AsyncTask {
	int pageIndex;
	final AppLittleClassFragment fragment;
	boolean refresh;
	
	public LittleClassLoadTask(AppLittleClassFragment applittleclassfragment, boolean flag) {
		super();
		fragment = applittleclassfragment;
		pageIndex = 0;
		refresh = false;
		refresh = flag;
		// loading is raised when the task is built, before it starts.
		fragment.loading = true;
	}

	private ArrayList loadPage(Integer pages[]) {
		ArrayList arraylist;
		String s;
		pageIndex = pages[0].intValue();
		arraylist = null;
		// The first argument fills the fragment's URL format, so page 2 turns a format ending in
		// "page=%d" into one ending in "page=2".
		s = String.format(fragment.getUrlFormat(), new Object[] { Integer.valueOf(
				pageIndex) });
		if (!TextUtils.isEmpty(s)) {
			try {
				arraylist = fragment.fetchAppList(fragment.context, s);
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
		return arraylist;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return loadPage((Integer[]) params);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ArrayList arraylist = (ArrayList) obj;
		super.onPostExecute(arraylist);
		fragment.loading = false;
		if (arraylist == null) {
			// Message 2 is sent only when nothing is shown yet, so a failed later page leaves the
			// list as it is.
			if (fragment.items == null || fragment.items.isEmpty())
				fragment.handler.sendEmptyMessage(2);
			fragment.footerContainer.setVisibility(View.GONE);
		} else {
			// Count is taken before a refresh clears items, so old items are left out when
			// refreshing.
			int i = arraylist.size() + (refresh ? 0 : fragment.items.size());
			if (refresh) {
				fragment.refreshing = false;
				fragment.items.clear();
			}
			// With a total of 50, 40 items held and 10 received, i reaches 50, so refreshing turns
			// true and the scroll listener stops asking for more.
			if (i >= fragment.total)
				fragment.refreshing = true;
			fragment.items.addAll(arraylist);
			fragment.adapter.notifyDataSetChanged();
			fragment.handler.sendEmptyMessage(1);
		}
		fragment.statusText.setVisibility(View.GONE);
		fragment.emptyView.setVisibility(View.GONE);
		if (fragment.refreshing)
			fragment.footerContainer.setVisibility(View.GONE);
		// noMore was set in onPreExecute. Clearing it here lets the scroll listener load again.
		fragment.noMore = false;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.noMore = true;
		if (fragment.items.size() == 0)
			fragment.emptyView.setVisibility(View.VISIBLE);
		fragment.footerContainer.setVisibility(View.VISIBLE);
	}
}
