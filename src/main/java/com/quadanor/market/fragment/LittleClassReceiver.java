/*
 * Listens for broadcasts on behalf of an AppLittleClassFragment. A download broadcast goes to the
 * fragment's handleBroadcast, app added or removed redraws the adapter, and a connectivity change
 * becomes handler message 4 or 5.
 */
package com.quadanor.market.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadanor.market.ctrl.MarketHelper;

final class LittleClassReceiver extends BroadcastReceiver {
	final AppLittleClassFragment fragment;
	
	LittleClassReceiver(AppLittleClassFragment applittleclassfragment) {
		super();
		
		fragment = applittleclassfragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			// Any RuntimeException in this chain, such as from an intent whose action is null, is
			// caught and ignored.
			if (intent != null
					&& intent.getAction().equals("com.download.activities.Download"))
				AppLittleClassFragment.handleBroadcast(fragment, intent);
			else if (intent != null
					&& intent.getAction().equals(
							"com.quadanor.market.apps.added"))
				fragment.adapter.notifyDataSetChanged();
			else if (intent != null
					&& intent.getAction().equals(
							"com.quadanor.market.apps.removed"))
				fragment.adapter.notifyDataSetChanged();
			else if (intent != null
					&& "android.net.conn.CONNECTIVITY_CHANGE".equals(intent
							.getAction()))
				if (MarketHelper.isNetworkAvailable(fragment.context))
					fragment.handler.sendEmptyMessage(4);
				else
					fragment.handler.sendEmptyMessage(5);
		} catch (RuntimeException runtimeexception) {
		}
	}
}
