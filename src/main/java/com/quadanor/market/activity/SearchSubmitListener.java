/*
 * Runs a search when the query view submits. An empty query shows a toast. A new keyword is
 * stored, recorded with the current time, searched, and focus is cleared. A repeat of the current
 * keyword does nothing. Unlike the bar's search button, the query is not trimmed, and true is
 * returned in every case.
 */
package com.quadanor.market.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.views.QueryListener;

final class SearchSubmitListener implements QueryListener {

  final SearchActivity activity;

  SearchSubmitListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onQuery(String query) {
    if (TextUtils.isEmpty(query)) {
      Toast.makeText(activity.context, R.string.message_keyword_empty, Toast.LENGTH_SHORT).show();
    } else {
      if (!query.equals(activity.keyword)) {
        activity.keyword = query;
        activity.imageLoader.addSearch(query, System.currentTimeMillis());
        SearchActivity.refreshSearch(activity);
        activity.searchView.clearFocus();
      }
    }
    return true;
  }

}
