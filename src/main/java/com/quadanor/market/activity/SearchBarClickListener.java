/*
 * Handles the search bar. Home finishes the activity. Search trims the query and shows a toast if
 * the result is empty. Otherwise a keyword that differs from the current one is stored, passed
 * with the current time to imageLoader.addSearch, searched again, and focus leaves the search
 * view.
 */
package com.quadanor.market.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;

final class SearchBarClickListener implements View.OnClickListener {

  final SearchActivity activity;

  SearchBarClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    switch (viewId) {
      case R.id.home_activity_home :
        activity.finish();
        break;
      case R.id.search :
        final String query2 =
          this.activity.searchView.getQuery().toString().trim();
        if (TextUtils.isEmpty(query2)) {
          Toast.makeText(this.activity.context, R.string.message_keyword_empty, Toast.LENGTH_SHORT).show();
        } else {
          // Repeating the current keyword does nothing, so it causes no reload.
          if (!query2.equals(this.activity.keyword)) {
            this.activity.keyword = query2;
            this.activity.imageLoader.addSearch(query2, System.currentTimeMillis());
            SearchActivity.refreshSearch(this.activity);
            this.activity.searchView.clearFocus();
          }
        }
        break;
    }
  }

}
