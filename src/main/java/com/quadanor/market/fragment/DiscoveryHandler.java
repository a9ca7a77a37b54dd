/*
 * Message handler for the discovery fragment: message code 17 triggers the fragment's data load,
 * and any other code is ignored.
 */
package com.quadanor.market.fragment;

import android.os.Handler;
import android.os.Message;

final class DiscoveryHandler extends Handler {
	final DiscoveryFragment fragment;

	DiscoveryHandler(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 17:
			fragment.loadData();
			return;
		default:
			return;
		}
	}
}
