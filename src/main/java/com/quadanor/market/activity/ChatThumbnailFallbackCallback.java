/*
 * Image load callback for AppChatThumbnail that, from either callback method, hides both the
 * progress bar and the placeholder view.
 */
package com.quadanor.market.activity;

import android.view.View;

import com.android.volley.toolbox.v;

final class ChatThumbnailFallbackCallback implements v {
	final AppChatThumbnail thumbnail;

	ChatThumbnailFallbackCallback(AppChatThumbnail appchatthumbnail) {
		super();
		thumbnail = appchatthumbnail;
	}

	@Override
	public final void a() {
		// There is no null check here, so both views must be set before a load reports back.
		thumbnail.progressBar.setVisibility(View.GONE);
		thumbnail.placeholderView.setVisibility(View.GONE);
	}

	@Override
	public final void b() {
		thumbnail.progressBar.setVisibility(View.GONE);
		thumbnail.placeholderView.setVisibility(View.GONE);
	}
}
