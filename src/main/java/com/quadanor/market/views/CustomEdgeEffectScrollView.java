/*
 * A ScrollView that leaves horizontal drags to its children and keeps its position when a child
 * asks to be shown. On a down event it records the pointer and the start point. On a move, once
 * the x change passes the touch slop and exceeds the y change, it declines to intercept, so a
 * horizontal scroller inside keeps the gesture. Any exception during interception gives false.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustomEdgeEffectScrollView extends ScrollView {
	private int activePointerId = -1;
	private int touchSlop;
	private float startX;
	private float lastX;
	private float lastY;

	public CustomEdgeEffectScrollView(Context context) {
		super(context);
	}

	public CustomEdgeEffectScrollView(Context context, AttributeSet attrs) {
		super(new TintContextWrapper(context), attrs);
		int tintColor = Color.parseColor("#B6B7B9");
		((TintContextWrapper) getContext()).setTintColor(tintColor);
		// touchSlop is set only here. Instances from the other constructors keep 0, so any x
		// movement larger than the y movement counts as horizontal.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public CustomEdgeEffectScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// ScrollView uses this value as the distance to scroll to reveal a child rectangle.
		// Returning 0 leaves the scroll position unchanged when a child gains focus or requests a
		// rectangle.
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercept = false;
		try {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				startX = ev.getX();
				lastX = startX;
				lastY = ev.getY();
				activePointerId = MotionEventCompat.getPointerId(ev, 0);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (activePointerId != -1) {
					int pIndex = MotionEventCompat.findPointerIndex(ev,
							activePointerId);
					float x = MotionEventCompat.getX(ev, pIndex);
					float y = MotionEventCompat.getY(ev, pIndex);
					// lastX and lastY are never updated on move, so both differences are measured
					// from the down point.
					float xDiff = x - lastX;
					float yDiff = y - lastY;
					float absXDiff = Math.abs(xDiff);
					float absYDiff = Math.abs(yDiff);
					if (absXDiff > touchSlop) {
						if (absXDiff > absYDiff) {
							return isIntercept;
						}
					}
				}
				break;
			}
			default:
				break;
			}
			return super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			return isIntercept;
		}
	}
	
}
