/*
 * A HorizontalScrollView whose two-argument constructor, the one used when inflating from XML
 * attributes, wraps the context in a TintContextWrapper and sets a fixed tint color. The other two
 * constructors keep the plain context.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomEdgeEffectHorizontalScrollView extends
		HorizontalScrollView {

	public CustomEdgeEffectHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomEdgeEffectHorizontalScrollView(Context context,
			AttributeSet attrs) {
		super(new TintContextWrapper(context), attrs);
		int tintColor = Color.parseColor("#B6B7B9");
		((TintContextWrapper) getContext()).setTintColor(tintColor);
	}

	public CustomEdgeEffectHorizontalScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
