/*
 * Shows a list of image URL strings as thumbnails, loading each through ImageCacheManager.
 * setItems swaps in the list that getCount and getView read, and ImageLoadCallback hides the
 * shared progress bar given at construction once a load reports back. Rows are recycled through
 * ImageViewHolder, which keeps each row's pending image request.
 */
package com.quadanor.market.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.m;
import com.quadanor.market.R;
import com.quadanor.market.util.ImageCacheManager;

public final class ImageListAdapter extends BaseAdapter {

	public ArrayList items = null;
	private Context context;
	ProgressBar progressBar;

	public ImageListAdapter(Context context, ProgressBar progressBar) {
		this.context = context;
		this.progressBar = progressBar;
	}

	public final void setItems(ArrayList arraylist) {
		items = arraylist;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty.
		if (items == null || items.size() == 0)
			return 0;
		else
			return items.size();
	}

	@Override
	public final Object getItem(int i) {
		// No null or range check, so setItems must have supplied a list covering the index.
		return items.get(i);
	}

	public final long getItemId(int i) {
		// Every row reports id 0.
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ImageViewHolder imageviewholder;
		if (view == null) {
			imageviewholder = new ImageViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.app_detail_thumbnail, null);
			imageviewholder.image = (ImageView) view.findViewById(R.id.image);
			view.setTag(imageviewholder);
		} else {
			imageviewholder = (ImageViewHolder) view
					.getTag();
		}
		// A recycled view whose tag is not a holder makes getView return null.
		if (imageviewholder != null) {
			String s = (String) items.get(i);
			imageviewholder.image.setTag(s);
			ImageLoader.ImageListener u1 = m.a(
					imageviewholder.image, new ImageLoadCallback(this));
			// Cancel the request still bound to a recycled row
			if (imageviewholder.request != null)
				imageviewholder.request.cancelRequest();
			// The container is kept so the next reuse of this row can cancel it.
			imageviewholder.request = ImageCacheManager
					.getInstance(context).display(s, imageviewholder.image,
							u1);
		} else {
			view = null;
		}
		return view;
	}
}
