package com.quadanor.market.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows only the child with the given id, like a radio group of its children.
 */
public class RadioButtonFrameLayout extends FrameLayout {

	public RadioButtonFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void check(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			// The others are GONE, so they take no space. An id that no child has hides them all.
			getChildAt(i).setVisibility(getChildAt(i).getId() == id ? VISIBLE : GONE);
		}
	}
}
