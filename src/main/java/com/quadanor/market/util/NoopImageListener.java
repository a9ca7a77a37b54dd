/*
 * Listener whose two callbacks do nothing. ImageCacheManager.display() builds one when its caller
 * passes no listener.
 */
package com.quadanor.market.util;

import com.android.volley.toolbox.v;

final class NoopImageListener implements v {
	final ImageCacheManager parent;
	
	NoopImageListener(ImageCacheManager parent) {
		this.parent = parent;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void b() {
	}
}
