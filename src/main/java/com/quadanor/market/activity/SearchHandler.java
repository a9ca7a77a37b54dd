/*
 * Keeps a reference to the search activity and leaves message handling to Handler's default.
 */
package com.quadanor.market.activity;

import android.os.Handler;

final class SearchHandler extends Handler {

  final SearchActivity activity;

  SearchHandler(SearchActivity activity) {
    this.activity = activity;
  }

}
