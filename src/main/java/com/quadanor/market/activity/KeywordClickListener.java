/*
 * Click handler for a keyword row's icon: takes the keyword from the view's tag, records it with
 * the current time through the search activity's imageLoader, and refreshes the search.
 */
package com.quadanor.market.activity;

import android.view.View;

final class KeywordClickListener implements android.view.View.OnClickListener {
	final SearchKeywordAdapter adapter;

	KeywordClickListener(SearchKeywordAdapter searchkeywordadapter) {
		super();
		adapter = searchkeywordadapter;
	}

	@Override
	public final void onClick(View view) {
		// SearchKeywordAdapter.getView sets this tag to the row's keyword; a view without a tag
		// would throw here.
		String s = view.getTag().toString();
		adapter.searchActivity.keyword = s;
		adapter.searchActivity.imageLoader.addSearch(s, System
				.currentTimeMillis());
		SearchActivity.refreshSearch(adapter.searchActivity);
	}
}
