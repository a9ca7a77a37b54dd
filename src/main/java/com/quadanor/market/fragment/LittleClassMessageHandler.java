/*
 * Updates the AppLittleClassFragment's views from numbered messages. 1 marks a successful load, 2
 * a failed one, and 4 and 5 mean connectivity returned or was lost.
 */
package com.quadanor.market.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadanor.market.ctrl.MarketHelper;

final class LittleClassMessageHandler extends Handler {
	final AppLittleClassFragment fragment;
	
	LittleClassMessageHandler(AppLittleClassFragment applittleclassfragment) {
		super();
		fragment = applittleclassfragment;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			fragment.statusText.setVisibility(View.GONE);
			fragment.contentView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			break;
		// Connectivity lost: the "more" footer is added only when items exist.
		case 5:
			if (fragment.items != null && !fragment.items.isEmpty())
				fragment.listView.addFooterView(fragment.footerMore);
			fragment.footerContainer.setVisibility(View.GONE);
			break;
		case 4:
			if (fragment.contentView != null)
				fragment.contentView.setVisibility(View.GONE);
			if (fragment.listView.getAdapter() != null)
				fragment.listView.removeFooterView(fragment.footerMore);
			// hasMessages(4) skips the refresh while another connectivity message waits, so
			// several quick changes cause only one reload.
			if ((fragment.items == null || fragment.items.isEmpty())
					&& !hasMessages(4))
				fragment.refresh();
			break;
		case 2:
			// The content view shows at once when offline. An empty list also sends message 3,
			// which shows it anyway.
			if (!MarketHelper.isNetworkAvailable(fragment.context))
				fragment.contentView.setVisibility(View.VISIBLE);
			if (fragment.items == null || fragment.items.size() == 0)
				sendEmptyMessage(3);
			break;
		case 3:
			fragment.contentView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
