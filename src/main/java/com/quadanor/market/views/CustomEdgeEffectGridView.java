/*
 * A GridView built on a TintContextWrapper around the given context, with a fixed tint color. Its
 * touch handlers return false instead of throwing when GridView raises IllegalArgumentException.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomEdgeEffectGridView extends GridView {
	public CustomEdgeEffectGridView(Context context) {
		// Both shorter constructors chain into the three-argument one, so every instance gets the
		// wrapper and the tint.
		this(context, null);
	}

	public CustomEdgeEffectGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public CustomEdgeEffectGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(new TintContextWrapper(context), attrs, defStyle);
		// The cast holds because getContext returns the wrapper passed to super.
		int tintColor = Color.parseColor("#B6B7B9");
		((TintContextWrapper) getContext()).setTintColor(tintColor);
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
