/*
 * Image load callback for ImageListAdapter that hides the adapter's shared progress bar from
 * either callback method, when a bar was supplied.
 */
package com.quadanor.market.activity;

import android.view.View;

import com.android.volley.toolbox.v;

final class ImageLoadCallback implements v {
	final ImageListAdapter adapter;

	ImageLoadCallback(ImageListAdapter imagelistadapter) {
		super();
		adapter = imagelistadapter;
	}

	@Override
	public final void a() {
		if (adapter.progressBar != null)
			adapter.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void b() {
		if (adapter.progressBar != null)
			adapter.progressBar.setVisibility(View.GONE);
	}
}
