// Stand-in for the Volley fork's bitmap cache (com.android.volley.recycle.a_2): an LruCache sized in bytes, serving as Volley 1.2.1's ImageCache.
package com.android.volley.recycle;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class a_2 extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	public a_2(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
