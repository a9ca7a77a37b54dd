/*
 * Exposes one compile-time int constant, color_drawable, which referencing code inlines at compile
 * time.
 */
package com.android.volley;

public final class R$color {
	public static final int color_drawable = 2131099648;
}
