/*
 * A ListView whose two-argument constructor wraps the context in a TintContextWrapper and sets a
 * fixed tint. The one- and three-argument constructors keep the plain context. Both touch handlers
 * turn an IllegalArgumentException from ListView into a false result.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomEdgeEffectListView extends ListView {

	public CustomEdgeEffectListView(Context context) {
		// This passes null attributes to ListView directly, so no wrapper or tint is applied.
		super(context, null);
	}

	public CustomEdgeEffectListView(Context context, AttributeSet attrs) {
		super(new TintContextWrapper(context), attrs);
		int tintColor = Color.parseColor("#B6B7B9");
		((TintContextWrapper) getContext()).setTintColor(tintColor);
	}
	
	public CustomEdgeEffectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = false;
		try {
			b = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}
		return b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean b = false;
		try {
			b = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}
		return b;
	}

}
