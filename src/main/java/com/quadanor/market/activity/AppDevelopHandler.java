/*
 * Switches AppDevelopActivity's views by message code. Code 1 shows the grid, 2 checks network and
 * data, 3 shows the empty-data text, 4 hides gridContainer and reloads when nothing is loaded, and
 * 5 shows gridContainer.
 */
package com.quadanor.market.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;

final class AppDevelopHandler extends Handler {

	final AppDevelopActivity activity;

	AppDevelopHandler(AppDevelopActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			activity.emptyView.setVisibility(View.GONE);
			activity.gridContainer.setVisibility(View.GONE);
			activity.gridView.setVisibility(View.VISIBLE);
			break;
		// Code 2 shows gridContainer only when offline. When items is null or empty it re-posts
		// code 3 to this handler, so the empty text appears on a later pass of the message loop.
		case 2:
			if (!MarketHelper.isNetworkAvailable(activity.context)) {
				activity.gridContainer.setVisibility(View.VISIBLE);
			}
			if (activity.items == null || activity.items.size() == 0) {
				this.sendEmptyMessage(3);
				break;
			}
			break;
		case 3:
			activity.gridView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setText(R.string.tips_empty_data);
			break;
		case 4:
			activity.gridContainer.setVisibility(View.GONE);
			if (activity.items.size() == 0) {
				activity.loadData();
			}
			break;
		case 5:
			activity.gridContainer.setVisibility(View.VISIBLE);
			break;
		}
	}

}
