package com.quadanor.market.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Expands and collapses its content: while its scroller runs, and after a collapse, its height is
 * the scroller's position; expanded, it takes its full height.
 */
public class ExpandLinearLayout extends LinearLayout {
	private ViewOffsetCalculator expandCallback;
	private ViscousScroller scroller;
	private boolean expanded;

	public ExpandLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setExpandCallback(ViewOffsetCalculator callback) {
		expandCallback = callback;
	}

	public final ViscousScroller getScroller() {
		return scroller;
	}

	public final void setScroller(ViscousScroller scroller) {
		this.scroller = scroller;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** Full height of the content, as the callback measures each child. */
	public final int getContentHeight() {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// GONE children take no space, so they are left out. The callback's getViewEnd
			// replaces the measured height when it is set.
			if (getChildAt(i).getVisibility() != GONE)
				height += expandCallback != null ? expandCallback.getViewEnd(getChildAt(i)) : getChildAt(i).getMeasuredHeight();
		}
		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// While collapsed, or while the scroller still runs, the scroller's position replaces the
		// measured height. Only a finished expand keeps the full height.
		if (scroller != null && (!expanded || !scroller.isFinished())) {
			setMeasuredDimension(getMeasuredWidth(), scroller.getCurrentPosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Each drawn frame advances the scroller. When update() reports a change, a new layout
		// re-measures to the new height and draws the next frame.
		if (scroller != null && scroller.update())
			requestLayout();
	}
}
