/*
 * ViewPager whose context is wrapped in a TintContextWrapper set to a fixed grey tint, and which
 * filters its own interception of horizontal moves. On each move it asks ViewPager.canScroll,
 * without checking itself, whether a child can scroll by the distance moved. If not, it returns
 * false at once; otherwise the normal ViewPager interception runs.
 */
package com.quadanor.market.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quadanor.market.views.TintContextWrapper;

public class BaseGroupViewPager extends ViewPager {

	private float downX;
	private float downY;
	private float lastX;
	private int activePointerId;

	public BaseGroupViewPager(Context context, AttributeSet attrs) {
		// 添加主题设置
		super(new TintContextWrapper(context), attrs);
		int themeColor = Color.parseColor("#B6B7B9");
		((TintContextWrapper) getContext()).setTintColor(themeColor);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;

		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = downX = event.getX();
				downY = event.getY();
				activePointerId = MotionEventCompat.getPointerId(event, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				if (activePointerId != -1) {
					final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
					final float x = MotionEventCompat.getX(event, pointerIndex);
					final float dx = x - lastX;
					// lastX is set only on ACTION_DOWN, so dx is the whole horizontal travel since
					// the touch began, e.g. down at 100 and a move at 160 gives dx 60.
					boolean scrolled = canScroll(this, false, (int) (dx), (int) x, (int) MotionEventCompat.getY(event, pointerIndex));
					if (!scrolled)
						return false;
				}
				break;
			}

			result = super.onInterceptTouchEvent(event);

		} catch (Exception e) {
		}

		// Any exception thrown above leaves result false, so the event is not intercepted.
		return result;
	}
}
