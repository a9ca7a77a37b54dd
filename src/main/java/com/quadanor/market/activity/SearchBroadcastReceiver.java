/*
 * Relays broadcasts to the search screen. Download broadcasts go to
 * SearchActivity.handleDownloadIntent. App-added and app-removed broadcasts redraw the results if
 * an adapter exists. Connectivity changes send message 4 to the activity handler when the network
 * is available and 5 when it is not. A RuntimeException, such as the one from a null action, is
 * swallowed.
 */
package com.quadanor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quadanor.market.ctrl.MarketHelper;

final class SearchBroadcastReceiver extends BroadcastReceiver {

  final SearchActivity activity;

  SearchBroadcastReceiver(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      if (intent != null && intent.getAction().equals(
          "com.download.activities.Download") ) {
        SearchActivity.handleDownloadIntent(activity, intent);
      } else if (intent != null
          && intent
              .getAction()
              .equals(
                  "com.quadanor.market.apps.added")) {
        // resultAdapter stays null until SearchLoadTask first receives results, so there may be
        // nothing to redraw yet.
        if (null != activity.resultAdapter)
          activity.resultAdapter.notifyDataSetChanged();
      } else if (intent != null&& intent.getAction().equals("com.quadanor.market.apps.removed")) {
        if (null != activity.resultAdapter)
          activity.resultAdapter.notifyDataSetChanged();
      } else if (intent != null&& ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
        if (MarketHelper.isNetworkAvailable(activity.context)) {
          this.activity.handler.sendEmptyMessage(4);
        } else {
          this.activity.handler.sendEmptyMessage(5);
        }
      }
    } catch (RuntimeException e) {

    }
  }

}
