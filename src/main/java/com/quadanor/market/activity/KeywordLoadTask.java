/*
 * Builds SearchActivity's keyword list in the background from hot keywords downloaded from a fixed
 * URL, or the bundled ones when no list is parsed, followed by the stored search history.
 * activity.page records how many hot keywords lead the list, which SearchKeywordAdapter uses to
 * split its two groups. onPostExecute attaches a fresh adapter over activity.keywords and hides
 * the view shown in onPreExecute.
 */
package com.quadanor.market.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;

final class KeywordLoadTask extends
		com.quadanor.market.task.BaseAsyncTask {
	final SearchActivity activity;

	KeywordLoadTask(SearchActivity searchactivity) {
		super();
		activity = searchactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		// The list is replaced and filled on the background thread; the adapter is attached only
		// after it is complete.
		activity.keywords = new ArrayList<String>();
		String s = MarketHelper.fetchText(
				activity.context,
				"http://setup.appstore.example/app_download/keyword.json");
		List<String> list;
		list = s != null && s.length() > 0 ? SearchActivity.parseKeywords(s) : null;
		if (list != null) {
			activity.page = list.size();
			activity.keywords.addAll(list);
		} else {
			// An empty, failed or malformed download falls back to the keywords bundled with the app
			activity.history = activity.getResources().getStringArray(
					R.array.hot_search_words);
			activity.page = activity.history.length;
			for (int i = 0; i < activity.history.length; i++)
				activity.keywords.add(activity.history[i]);
		}
		// History follows the hot keywords, e.g. 8 hot words and 3 past searches give 11 entries
		// with page 8.
		list = activity.imageLoader.getSearchHistory();
		if (list != null && list.size() > 0)
			activity.keywords.addAll(activity.imageLoader
					.getSearchHistory());
		return activity.keywords;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.resultsView.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute((List<String>) obj);
		activity.keywordAdapter = new SearchKeywordAdapter(
				activity);
		activity.stickyListView
				.setAdapter(activity.keywordAdapter);
		activity.resultsView.setVisibility(View.GONE);
	}

}
