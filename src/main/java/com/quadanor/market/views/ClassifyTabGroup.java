/*
 * A ViewGroup that places its children left to right and starts a new row when the next child,
 * plus horizontal spacing, would pass the width. onMeasure measures every child and reports the
 * spec width. The reported height is the last measured child's height times rows. Alongside the
 * children it keeps a map from index to inflated item views, filling their text from tabTitles.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanor.market.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Android 应用分类主窗口
 */
public class ClassifyTabGroup extends ViewGroup {
	/**
	 * Fixed at two rows. The measured height is that many child heights, with no vertical spacing
	 * added.
	 */
	private   int rows=2;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private String[] tabTitles;
	private Map viewCache;
	private Context context;
	private LayoutInflater inflater;

	public ClassifyTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClassifyTabGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		Resources resource = getResources();
		horizontalSpacing = resource.getDimensionPixelOffset(R.dimen.mytab_tabs_margin_h);
		verticalSpacing = resource.getDimensionPixelOffset(R.dimen.mytab_tabs_margin_v);
		viewCache = new HashMap();
	}

	@Override
	protected void onLayout(boolean c, int l, int t, int r, int b) {
		// Calculate the left edge plus the padding.
		int x = getPaddingLeft() + this.getHorizontalFadingEdgeLength();
		int y = getPaddingTop();
		int width = r - l;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View v = getChildAt(i);
			if (v == null) {
				continue;
			}
			if (v.getVisibility() == View.GONE) {
				continue;
			}
			final int w = v.getMeasuredWidth();
			final int h = v.getMeasuredHeight();

			// The fit test counts the trailing spacing. Rows advance by the current child's
			// height, so differing heights can overlap. With width 300, spacing 10, zero padding
			// and 120-wide children, x goes 0, then 130, then 260+130 > 300, so each row holds two
			// children.
			if (x + w + horizontalSpacing > width) {
				x = getPaddingLeft() + getHorizontalFadingEdgeLength();
				y += h + verticalSpacing;
			}

			v.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int size = getChildCount();			
		int h=specHeight;
		int w = specWidth;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				// Views are inflated per index, but they are never added as children; the real children are measured.
				// getChildCount() decides how many are processed, and tabTitles must have at least
				// that many entries.
				View childView = (View) viewCache.get(i);
				if (childView == null) {
					childView = inflater.inflate(R.layout.classify_grid_item, null);
					viewCache.put(i, childView);
				}
				TextView tv = (TextView) childView.findViewById(R.id.tv);
				// When tabTitles is null, the cached view keeps its inflated text.
				if (tabTitles != null) {
					tv.setText(tabTitles[i]);
				}
				if (childView.getLayoutParams() == null) {
					ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					childView.setLayoutParams(p);
				}
				View child = getChildAt(i);
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				h=child.getMeasuredHeight();
				w=child.getMeasuredWidth();
			}
		}
		
		// With no children, h is still the spec height, so the reported height is twice the spec
		// height.
		this.setMeasuredDimension(specWidth, h*rows);
	}
}
