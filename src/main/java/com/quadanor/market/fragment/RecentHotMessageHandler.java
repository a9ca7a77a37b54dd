/*
 * Switches the AppRecentHotFragment between list, reload and message views based on numbered
 * messages. 1 is a successful load and 2 a failed one, and 2 falls through to 3 when nothing is
 * listed.
 */
package com.quadanor.market.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadanor.market.ctrl.MarketHelper;

final class RecentHotMessageHandler extends Handler {
	final AppRecentHotFragment fragment;
	
	RecentHotMessageHandler(AppRecentHotFragment apprecenthotfragment) {
		super();
		fragment = apprecenthotfragment;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			fragment.headerText.setVisibility(View.GONE);
			fragment.reloadLayout.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			break;
		case 5:
			fragment.reloadLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			// Shown again: only an empty list is refreshed.
			fragment.reloadLayout.setVisibility(View.GONE);
			if (fragment.items.size() == 0)
				fragment.refresh();
			break;
		case 2:
			if (!MarketHelper.isNetworkAvailable(fragment.activity))
				fragment.reloadLayout.setVisibility(View.VISIBLE);
			if (fragment.items == null || fragment.items.size() == 0)
				sendEmptyMessage(3);
			break;
		case 3:
			fragment.listView.setVisibility(View.GONE);
			fragment.headerText.setVisibility(View.VISIBLE);
			// Hides the list and shows the string resource 0x7f0b0076 in its place.
			fragment.headerText.setText(0x7f0b0076);
			break;
		}
	}
}
