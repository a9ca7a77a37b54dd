/*
 * Image load callback for AppChatThumbnail that hides its progress bar from either callback method
 * the loader invokes, skipping the step when the bar is null.
 */
package com.quadanor.market.activity;

import android.view.View;

import com.android.volley.toolbox.v;

final class ChatThumbnailCallback implements v {
	final AppChatThumbnail thumbnail;

	ChatThumbnailCallback(AppChatThumbnail appchatthumbnail) {
		super();
		thumbnail = appchatthumbnail;
	}

	@Override
	public final void a() {
		if (thumbnail.progressBar != null)
			thumbnail.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void b() {
		if (thumbnail.progressBar != null)
			thumbnail.progressBar.setVisibility(View.GONE);
	}

}
