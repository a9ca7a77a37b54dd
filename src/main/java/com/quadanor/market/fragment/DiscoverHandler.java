package com.quadanor.market.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 17 (0x11) starts the index load only when no further 17 is queued, so a burst of them
 * starts it once. Message 18 builds the content views.
 */
final class DiscoverHandler extends Handler {
	final OldDisCoverFragment fragment;

	DiscoverHandler(OldDisCoverFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 17:
			if (!hasMessages(0x11))
				fragment.loadIndex();
			break;
		case 18:
			fragment.initContentViews();
			break;
		default:
			break;
		}
	}
}
