/*
 * A ViewPager that advances on a timer and hides a looping adapter wrapper from its callers.
 * setAdapter wraps the given adapter in LoopPagerAdapterWrapper. getAdapter, getCurrentItem and
 * setCurrentItem translate between the caller's positions and the wrapper's inner positions.
 * Auto-scroll posts scrollTask to a Handler after interval milliseconds. A touch down or move
 * cancels it, lifting or cancelling reposts it, and detaching removes it. A listener passed by
 * callers is only stored, while LoopPageChangeListener stays installed on the base class.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quadanor.market.util.MarketUtils;

/**
 * 自动滚动viewpager
 */
public class AutoScrollViewPager extends ViewPager {
	/**
	 * This is passed to each new wrapper in setAdapter and is never set to true in this class.
	 */
	private boolean loopEnabled = false;
	private int activePointerId = -1;
	private float downX;
	private float lastX;
	private float lastY;
	private int touchSlop;
	private final static int POINTER_NONE = -1;
	ViewPager.OnPageChangeListener pageChangeListener;
	private ViewPager.OnPageChangeListener internalPageListener = new LoopPageChangeListener(this);
	LoopPagerAdapterWrapper loopAdapter;
	/**
	 * The delay in milliseconds before the scroll task runs.
	 */
	int interval = 5000;
	Handler handler = new Handler();
	Runnable scrollTask = new AutoScrollTask(this);
	boolean autoScrolling;

	public AutoScrollViewPager(Context context) {
		super(context);
		init();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ViewConfiguration vc = ViewConfiguration.get(getContext());
		touchSlop = vc.getScaledTouchSlop();
		super.setOnPageChangeListener(internalPageListener);
	}

	public final void setAutoScrolling(boolean autoScrolling) {
		this.autoScrolling = autoScrolling;
		if (autoScrolling) {
			// Removing before posting keeps at most one pending task, so repeated calls do not
			// stack up runs.
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		} else {
			handler.removeCallbacks(scrollTask);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Scrolling that was on when the view left the window goes on when it is back.
		if (autoScrolling)
			setAutoScrolling(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		// A detached pager stops reposting its scroll task, which would hold it and its context.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		boolean result = false;
		if (MarketUtils.isHoneycombOrNewer()) {
			result = super.canScroll(v, checkV, dx, x, y);
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public PagerAdapter getAdapter() {
		// With no adapter set, this returns null.
		return loopAdapter != null ? loopAdapter.getRealAdapter() : loopAdapter;
	}

	@Override
	public int getCurrentItem() {
		// Reports the caller's position, and 0 when no adapter was set.
		return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
	}

	/**
	 * Lets other classes in the package read the wrapper's raw position, which the getCurrentItem
	 * override hides.
	 */
	static int getRealCurrentItem(AutoScrollViewPager pager) {
		return pager.getInnerCurrentItem();
	}

	private int getInnerCurrentItem() {
		return super.getCurrentItem();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean yes = false;
		try {
			// Before Honeycomb, a move counts as horizontal when x changed more than y since the
			// last event. Such a move is intercepted without waiting for a touch slop. The last
			// position is updated only on horizontal moves.
			if (!MarketUtils.isHoneycombOrNewer()) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					activePointerId = MotionEventCompat.getPointerId(ev, 0);
					downX = ev.getX();
					lastX = downX;
					lastY = ev.getY();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					if (activePointerId != POINTER_NONE) {
						int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
						float x = MotionEventCompat.getX(ev, activePointerIndex);
						float y = MotionEventCompat.getY(ev, activePointerIndex);
						float xDiff = x - lastX;
						float yDiff = y - lastY;
						if (Math.abs(xDiff) > Math.abs(yDiff)) {
							lastX = x;
							downX = lastX;
							lastY = y;
							if (canScroll(this, false, (int) xDiff, (int) x, (int) y)) {
								return true;
							}
						}
					}
					break;
				}
				}
			}
			// Any exception thrown while handling the event makes the method return false instead
			// of propagating.
			yes = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
		}
		return yes;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each restart waits a full interval from the moment the finger lifts. The event then
		// reaches ViewPager as usual.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setAutoScrolling(false);
			break;
		case MotionEvent.ACTION_MOVE:
			setAutoScrolling(false);
			break;
		case MotionEvent.ACTION_UP:
			setAutoScrolling(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			setAutoScrolling(true);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setAdapter(PagerAdapter pagerAdapter) {
		// Each call makes a new wrapper and jumps, without animation, to caller position 0.
		loopAdapter = new LoopPagerAdapterWrapper(pagerAdapter);
		loopAdapter.setLoopEnabled(loopEnabled);
		super.setAdapter(loopAdapter);
		setCurrentItem(0, false);
	}

	@Override
	public void setCurrentItem(int i) {
		// This animates only when the target differs from the caller's current position. Setting
		// the same page again does nothing.
		if (getCurrentItem() != i) {
			setCurrentItem(i, true);
		}
		return;
	}

	@Override
	public void setCurrentItem(int i, boolean flag) {
		// The caller's position is converted to the wrapper's inner position before ViewPager sees
		// it.
		i = LoopPagerAdapterWrapper.toInnerPosition(i);
		super.setCurrentItem(i, flag);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onpagechangelistener) {
		// super is not called, so the internal listener set in init stays the one registered with
		// ViewPager.
		pageChangeListener = onpagechangelistener;
	}

}
