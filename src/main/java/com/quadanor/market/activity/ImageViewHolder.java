/*
 * Per-row holder for ImageListAdapter pairing the thumbnail view with the image request last
 * started for it.
 */
package com.quadanor.market.activity;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

final class ImageViewHolder {
	final ImageListAdapter adapter;
	ImageView image;
	ImageLoader.ImageContainer request;

	ImageViewHolder(ImageListAdapter imagelistadapter) {
		super();
		adapter = imagelistadapter;
	}
}
