/*
 * Holds the views of one three-cell grid row for InstallGridAdapter; every array has one slot per
 * column, and requests keeps each cell's pending icon load so it can be cancelled when the row is
 * reused.
 */
package com.quadanor.market.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

final class InstallGridViewHolder {

	View containers[];
	ImageView thumbnails[];
	ImageView checks[];
	ImageView backgrounds[];
	TextView names[];
	TextView badges[];
	ImageLoader.ImageContainer requests[];

	InstallGridViewHolder() {
		super();
		containers = new View[3];
		thumbnails = new ImageView[3];
		checks = new ImageView[3];
		backgrounds = new ImageView[3];
		names = new TextView[3];
		badges = new TextView[3];
		requests = new ImageLoader.ImageContainer[3];
	}
}
