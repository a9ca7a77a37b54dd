/*
 * Switches AppBibeiMoreActivity's list, empty text, network error and footer views on the
 * handler's thread in response to message codes 1 to 5, sent by BibeiPageLoadTask,
 * BibeiMoreReceiver and by this handler itself.
 */
package com.quadanor.market.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;

final class BibeiMoreHandler extends Handler {
	final AppBibeiMoreActivity activity;

	BibeiMoreHandler(AppBibeiMoreActivity appbibeimoreactivity) {
		super();
		activity = appbibeimoreactivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// Code 1 follows a successful page load.
		case 1:
			activity.emptyText.setVisibility(View.GONE);
			activity.networkErrorView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			break;
		// Code 2 reports a failed load: the error view appears only when no network is available,
		// and with no apps held it chains to code 3 to show the empty text.
		case 2:
			if (!MarketHelper.isNetworkAvailable(activity.context))
				activity.networkErrorView.setVisibility(View.VISIBLE);
			if (activity.apps != null
					&& activity.apps.size() != 0)
				break;
			sendEmptyMessage(3);
			break;
		case 3:
			activity.listView.setVisibility(View.GONE);
			activity.emptyText.setVisibility(View.VISIBLE);
			activity.emptyText.setText(R.string.empty_load);
			break;
		// Code 4 means the connection is back: the footer is detached and an empty list is
		// reloaded.
		case 4:
			activity.networkErrorView.setVisibility(View.GONE);
			if (activity.listView.getAdapter() != null)
				activity.listView
						.removeFooterView(activity.footerView);
			if (activity.apps.size() == 0)
				activity.refresh();
			break;
		// Code 5 means the connection is gone; removing the footer before adding it keeps it from
		// being attached twice.
		case 5:
			if (activity.apps != null
					&& !activity.apps.isEmpty()) {
				activity.listView
						.removeFooterView(activity.footerView);
				activity.listView
						.addFooterView(activity.footerView);
			}
			activity.loadingMoreView.setVisibility(View.GONE);
			break;
		default:
			return;
		}
	}
}
