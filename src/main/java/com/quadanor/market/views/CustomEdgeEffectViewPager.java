/*
 * A ViewPager built on a tint-wrapped context. Both constructors apply the tint, because the
 * one-argument form chains to the two-argument one. On Honeycomb and later, canScroll defers to
 * ViewPager. Earlier versions use their own test of which child under the touch can take a
 * horizontal drag.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.quadanor.market.util.MarketUtils;

public class CustomEdgeEffectViewPager extends ViewPager {

	public CustomEdgeEffectViewPager(Context context) {
		this(context, null);
	}

	public CustomEdgeEffectViewPager(Context context, AttributeSet attrs) {
		super(new TintContextWrapper(context), attrs);
		int tintColor = Color.parseColor("#B6B7B9");
		((TintContextWrapper) getContext()).setTintColor(tintColor);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		boolean result = false;
		if (MarketUtils.isHoneycombOrNewer()) {
			result = super.canScroll(v, checkV, dx, x, y);
		} else {
			// Below Honeycomb, a HorizontalScrollView counts as scrollable when its first child
			// plus padding is wider than this pager. An AutoScrollViewPager always counts. Other
			// groups are searched from the topmost child down, at the touch point shifted by the
			// group's scroll.
			if (v instanceof ViewGroup) {
				final ViewGroup group = (ViewGroup) v;
				final int scrollX = v.getScrollX();
				final int scrollY = v.getScrollY();
				final int count = group.getChildCount();
				if (v instanceof HorizontalScrollView) {
					HorizontalScrollView scrollView = (HorizontalScrollView) v;
					View child = scrollView.getChildAt(0);
					if (child != null) {
						int width = child.getWidth();
						// For example, with a pager 480 wide and a 600-wide child with no padding,
						// 480 < 600, so the scroll view gets the drag.
						return this.getWidth() < width
								+ scrollView.getPaddingLeft()
								+ scrollView.getPaddingRight();
					}
					return false;
				} else if (v instanceof AutoScrollViewPager) {
					return true;
				}
				// Count backwards - let topmost views consume scroll distance
				// first.
				for (int i = count - 1; i >= 0; i--) {
					final View child = group.getChildAt(i);
					if (x + scrollX >= child.getLeft()
							&& x + scrollX < child.getRight()
							&& y + scrollY >= child.getTop()
							&& y + scrollY < child.getBottom()
							&& canScroll(child, true, dx, x + scrollX
									- child.getLeft(), y + scrollY
									- child.getTop())) {
						return true;
					}
				}
			}
			// Leaf views, and groups with no scrollable child under the point, fall back to the
			// view's own horizontal check. This happens only when checkV is true, so a call with
			// checkV false answers only through the view's children.
			result = checkV && ViewCompat.canScrollHorizontally(v, -dx);
		}

		return result;
	}

}
