/*
 * A row of square white dots that the pager's page changes keep in step.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One dot per page of a pager; the dot of the selected page is opaque.
 */
public class IndicatorLinearLayout extends LinearLayout {
	int indicatorCount;

	public IndicatorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setViewPager(ViewPager pager) {
		// Replaces any page-change listener the pager already had.
		pager.setOnPageChangeListener(new IndicatorPageChangeListener(this));
	}

	public final void setPageCount(int count) {
		removeAllViews();
		indicatorCount = count;
		// Dots are 6 dp square with 3 dp on each side; at density 2.0 that gives 12 px dots 12 px
		// apart.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setBackgroundColor(Color.WHITE);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, params);
		}
		// Each rebuild starts with the first dot highlighted, whatever page the pager shows.
		selectIndicator(0);
	}

	final void selectIndicator(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(i == index ? 1.0F : 0.4F);
		}
	}
}
