/*
 * Fetches app recommendation pages in the background for AKeyInstall and shows the result in its
 * grid. doInBackground passes the start page to fetchPages, which formats activity.urlFormat with
 * each page number, fetches it through MarketHelper and gathers the apps. The loop ends on a short
 * page, past the reported page count, on cancellation or when the activity's stopped flag is set.
 * onPreExecute shows the loading view; onPostExecute hides it and either shows the empty view or
 * refills the activity's app list and selection states. lastPageReached lives on the activity, so
 * it carries over between tasks.
 */
package com.quadanor.market.activity;

import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.recommand.RecommendResult;

final class AppListLoadTask extends AsyncTask {
	final AKeyInstall activity;

	AppListLoadTask(AKeyInstall akeyinstall) {
		super();
		activity = akeyinstall;
	}

	// Loads pages one after another until the last page is reached
	private ArrayList fetchPages(Integer ainteger[]) {
		int i = ainteger[0].intValue();
		// A start page of 1 or less resets the shared flag so a fresh load is not blocked by an
		// earlier run that reached the end; for a later page a flag that is still true skips the
		// loop and an empty list comes back.
		if (i <= 1)
			activity.lastPageReached = false;
		ArrayList arraylist = new ArrayList();
		while (!activity.lastPageReached && !isCancelled() && !activity.stopped) {
			int pageCount;
			try {
				String s = String.format(activity.urlFormat, new Object[] { Integer.valueOf(i) });
				RecommendResult recommendresult = MarketHelper.fetchRecommendPage(activity.context, s);

				// A null page or any exception abandons the whole load with null, dropping pages
				// already gathered; onPostExecute treats that like an empty result.
				if (recommendresult == null)
					return null;

				pageCount = recommendresult.pageCount;
				// A page holding fewer than 10 apps is taken as the last one, but its apps are
				// still added.
				if (recommendresult.apps.size() < 10)
					activity.lastPageReached = true;
				arraylist.addAll(recommendresult.apps);
			} catch (SocketTimeoutException sockettimeoutexception) {
				return null;
			} catch (ClientProtocolException clientprotocolexception) {
				return null;
			} catch (IOException ioexception) {
				return null;
			} catch (JSONException jsonexception) {
				return null;
			} catch (Exception exception) {
				return null;
			}
			// Stops once the next page number passes the count reported by the page just read,
			// e.g. starting at 1 with pageCount 3, pages 1 to 3 are fetched and i reaching 4
			// returns the list.
			if (++i > pageCount)
				return arraylist;
		}
		return arraylist;

	}

	protected final Object doInBackground(Object aobj[]) {
		return fetchPages((Integer[]) aobj);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.emptyView.setVisibility(View.GONE);
	}

	protected final void onPostExecute(Object obj) {
		ArrayList arraylist = (ArrayList) obj;
		super.onPostExecute(arraylist);
		activity.loadingView.setVisibility(View.GONE);
		if (arraylist == null || arraylist.size() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			return;
		}
		// Every app starts out selected
		activity.selectedStates = new int[arraylist.size()];
		for (int i = 0; i < activity.selectedStates.length; i++)
			activity.selectedStates[i] = 1;

		// The list is cleared and refilled in place, and selectedStates was rebuilt to the same
		// length first, because InstallGridAdapter reads both arrays by the same index after
		// notifyDataSetChanged.
		activity.apps.clear();
		activity.apps.addAll(arraylist);
		activity.gridAdapter.notifyDataSetChanged();
		activity.contentLayout.setVisibility(View.VISIBLE);
	}
}
