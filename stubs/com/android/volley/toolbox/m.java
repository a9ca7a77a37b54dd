// Stand-in for the Volley fork's image loader (com.android.volley.toolbox.m): Volley 1.2.1's ImageLoader over the app's queue and bitmap cache.
package com.android.volley.toolbox;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.recycle.a_2;

public class m extends ImageLoader {
	final RequestQueue queue;
	final a_2 cache;

	public m(RequestQueue queue, a_2 cache, Resources res) {
		super(queue, cache);
		this.queue = queue;
		this.cache = cache;
	}

	/** A listener that shows the bitmap in the view while the view still waits for that URL, and reports to the callback. */
	public static ImageListener a(final ImageView view, final v callback) {
		return new ImageListener() {
			public void onResponse(ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap == null)
					return;
				if (response.getRequestUrl().equals(view.getTag()))
					view.setImageBitmap(bitmap);
				callback.a();
			}

			public void onErrorResponse(VolleyError error) {
				callback.b();
			}
		};
	}

	public ImageContainer a(ImageView view, String url, ImageListener listener) {
		if (TextUtils.isEmpty(url)) {
			listener.onErrorResponse(new VolleyError("no url"));
			return null;
		}
		return get(url, listener);
	}

	public void a() {
		cache.evictAll();
	}

	public void b() {
		queue.cancelAll(request -> true);
	}
}
