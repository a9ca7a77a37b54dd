/*
 * Switches the more-apps screen between its list, empty text and error views according to message
 * codes 1 to 5 sent to this handler. Code 2 can queue code 3 on itself. Code 4 reloads through
 * activity.refresh when nothing has been loaded yet.
 */
package com.quadanor.market.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;

final class AppMoreHandler extends Handler {

  final AppMoreActivity activity;

  AppMoreHandler(AppMoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch(msg.what) {
      // Data arrived: show the list and hide the empty text and error view.
      case 1 :
        activity.emptyText.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        break;
      // Load failed. The error view appears only when the network is unavailable, and a null or
      // empty list additionally queues message 3.
      case 2 :
        if (!MarketHelper.isNetworkAvailable(activity.context)) {
          activity.errorView.setVisibility(View.VISIBLE);
        }
        if (null == activity.apps || activity.apps.size() == 0) {
          this.sendEmptyMessage(3);
        }
        break;
      case 3 :
        activity.listView.setVisibility(View.GONE);
        activity.emptyText.setVisibility(View.VISIBLE);
        activity.emptyText.setText(R.string.error_no_items);
        break;
      // Hides the error view and reloads if the list is still empty. This case expects apps to be
      // non-null.
      case 4 :
        activity.errorView.setVisibility(View.GONE);
        if (activity.apps.size() == 0) {
          activity.refresh();
        }
        break;
      case 5 :
        activity.errorView.setVisibility(View.VISIBLE);
        break;
      default :
        break;
    }
  }

}
