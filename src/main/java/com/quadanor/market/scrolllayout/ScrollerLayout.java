/*
 * Vertical container that stacks a header (child id layout_menu) above a content view (child id
 * viewpager) and scrolls itself between 0, header fully shown, and headerHeight, header fully
 * hidden. onMeasure finds the two children and the header height. onInterceptTouchEvent waits for
 * the first move past touch slop and takes a vertical drag only when the content's scrollable
 * descendants are all at their top. onTouchEvent then follows the finger within that range. On
 * release with the header partly shown, a 300 ms Scroller animation, stepped by computeScroll,
 * moves it to hidden.
 */
package com.quadanor.market.scrolllayout;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.quadanor.market.R;

public class ScrollerLayout extends ViewGroup
{
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * Measured height of the header child and the largest scrollY; stays 0 until onMeasure finds
	 * the header.
	 */
	private int headerHeight = 0;

	private boolean isBeingDragged = false;
	private boolean isDragging = false;
	private boolean isScrolling = false;

	private float lastY;
	private float initialX;
	private float lastX;

	/**
	 * Pointer followed from down to move; -1 means none, which skips the move handling in
	 * onInterceptTouchEvent.
	 */
	private int activePointerId = -1;

	private Scroller scroller;
	private View contentView;
	private View headerView;
	private VelocityTracker velocityTracker;

	public ScrollerLayout(Context context)
	{
		super(context);
		init();
	}

	public ScrollerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ScrollerLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		scroller = new Scroller(getContext());
	}

	@Override
	public void computeScroll()
	{
		// computeScrollOffset is true while the animation started by smoothScrollTo runs; each
		// frame scrolls to the current position and posts another invalidate to get the next
		// frame.
		if (scroller.computeScrollOffset())
		{
			int startY = getScrollY();
			int cury = scroller.getCurrY();
			scrollTo(0, cury);
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int paddingLeft = getPaddingLeft();
		final int fadingEdgeLength = getHorizontalFadingEdgeLength();
		final int paddingTop = getPaddingTop();

		int useWidth = r - l;
		if (headerView != null)
		{
			final int headerViewheight = headerHeight;
			// The header sits at the top and the content directly below it, so a scrollY of
			// headerHeight pushes the header just out of view; e.g. a 120 px header puts the
			// content at 120, and scrolling to 120 shows only the content.
			headerView.layout(l, 0, l + useWidth, headerViewheight + 0);
		}

		if (contentView != null)
		{
			int contentheight = contentView.getMeasuredHeight();
			contentView.layout(l, 0 + headerHeight, l + useWidth, 0 + headerHeight + contentheight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i)
		{
			View child = getChildAt(i);
			// Each child is measured against this layout's own specs, not against the space left
			// after the header.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			// Only the first child with each id is kept, and the header height is read just once,
			// when the header is first found, so a later change in header size does not update it.
			if (contentView == null && child.getId() == R.id.viewpager)
			{
				contentView = child;
			}

			if (headerView == null && child.getId() == R.id.layout_menu)
			{
				headerView = child;
				headerHeight = headerView.getMeasuredHeight();
			}
		}
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean result = false;
		try
		{
			switch (ev.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					// A down during a snap animation stops it where it is, so the user can grab
					// the layout mid-scroll.
					if (!scroller.isFinished())
					{
						scroller.abortAnimation();
					}

					// After the abort above the scroller is always finished, so a down always
					// clears isDragging.
					isDragging = !scroller.isFinished();

					activePointerId = MotionEventCompat.getPointerId(ev, 0);

					if (velocityTracker == null)
					{
						velocityTracker = VelocityTracker.obtain();
					}
					else
					{
						velocityTracker.clear();
					}
					velocityTracker.addMovement(ev);

					{
						lastX = initialX = ev.getX();
						lastY = ev.getY();
					}

					break;

				case MotionEvent.ACTION_MOVE:
					if (activePointerId != -1)
					{
						final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
						final float x = MotionEventCompat.getX(ev, pointerIndex);
						final float y = MotionEventCompat.getY(ev, pointerIndex);

						final float dx = x - lastX;
						final float absDx = Math.abs(dx);
						final float dy = y - lastY;
						final float absDy = Math.abs(dy);

						// A mostly horizontal move past slop is left to the children, and the
						// reference point is reset here, so a later vertical decision measures
						// from this spot.
						if ((absDx > touchSlop) && (absDx > absDy))
						{
							lastX = x;
							initialX = lastX;
							lastY = y;
							return result;
						}
						else if ((absDy > touchSlop))
						{

							if (velocityTracker == null)
							{
								velocityTracker = VelocityTracker.obtain();
							}
							velocityTracker.addMovement(ev);
							int dyInt = (int) dy;
							int xint = (int) x;
							int yint = (int) y;

							// move 为 false 时拦截事件，由本布局处理滑动
							boolean move = true;
							// With the header hidden, an upward finger move (dy < 0) goes to the
							// children, and a downward move is taken, to reveal the header, only
							// when every checked child is at its top; with the header showing, a
							// downward move goes to the children, and an upward move is taken, to
							// hide the header, when the children are at their top.
							if (isHeaderHidden())
							{
								if (dyInt < 0)
								{
									move = true;
								}
								else
								{
									if (dyInt > 0)
									{
										move = !canViewScrollAny(dyInt, xint, yint);
									}
									else
									{
										move = false;
									}

								}
							}
							else
							{
								if (dyInt < 0)
								{
									move = !canViewScrollAny(dyInt, xint, yint);
								}
								else
								{
									if (dyInt > 0)
									{
										move = true;
									}
									else
									{
										move = false;
									}
								}
							}

							if (!move)
							{
								isDragging = true;
								result = isDragging;
							}
							// Returning here skips super.onInterceptTouchEvent; once this returns
							// true, the rest of the gesture is delivered to onTouchEvent.
							return result;

						}
					}
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isDragging = false;
					// Releasing with the header partly scrolled snaps it to hidden; at exactly 0
					// or headerHeight nothing moves.
					if (!isHeaderHidden() && !isAtTop())
					{
						smoothScrollTo(headerHeight);
					}
					recycleVelocityTracker();
					break;
			}
			result = super.onInterceptTouchEvent(ev);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		boolean result = false;
		try
		{

			if (velocityTracker == null)
			{
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);

			switch (event.getAction())
			{

				case MotionEvent.ACTION_DOWN:
					initialX = lastX = event.getX();
					lastY = event.getY();
					activePointerId = MotionEventCompat.getPointerId(event, 0);

					break;

				case MotionEvent.ACTION_MOVE:

					final int activePointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
					final float y = MotionEventCompat.getY(event, activePointerIndex);
					final float dy = y - lastY;

					lastY = y;

					// The offset is clamped so the header moves only between fully shown (0) and
					// fully hidden (headerHeight); e.g. with headerHeight 120, scrollY 100 and the
					// finger moving up by 40, dy is -40, giving 140, which is clamped to 120.
					int newScrollY = (int) (getScrollY() - dy);
					if (newScrollY > headerHeight)
					{
						newScrollY = headerHeight;
					}
					if (newScrollY < 0)
					{
						newScrollY = 0;
					}
					scrollTo(0, newScrollY);
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (isDragging)
					{
						isDragging = false;
					}

					if (!isHeaderHidden() && !isAtTop())
					{
						smoothScrollTo(headerHeight);
					}

					recycleVelocityTracker();
					// Up and cancel are reported as handled without reaching super.onTouchEvent.
					return true;
			}
			result = super.onTouchEvent(event);
		}

		catch (Exception e)
		{

		}
		return result;
	}

	private final void smoothScrollTo(int y)
	{
		int dy = y - getScrollY();
		// Animates over 300 ms from the current scrollY by the signed distance; computeScroll
		// applies each step.
		scroller.startScroll(0, getScrollY(), 0, dy, 300);
		postInvalidate();
	}

	private boolean canViewScrollAny(int dir, int xint, int yint)
	{
		return canChildrenScroll(dir, xint, yint);
	}

	/**
	 * Checks only the content view's direct children, last index first, and returns true only when
	 * each of them, searched through canViewScroll, is at its top.
	 */
	private boolean canChildrenScroll(int direction, int x, int y)
	{
		ViewGroup child = (ViewGroup) contentView;
		int count = child.getChildCount();
		for (int i = count - 1; i >= 0; --i)
		{
			View view = child.getChildAt(i);
			if (view != null && !canViewScroll(view, direction, x, y))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true when the view counts as being at its top. A ViewPager is checked through its
	 * child at index getCurrentItem(). An AbsListView counts when its adapter is null or empty, or
	 * when its first visible position is 0 or 1 and its first child's top is not above the list's
	 * top. A ScrollView counts when its scrollY is 0, and any other group needs all its children
	 * to pass.
	 */
	private boolean canViewScroll(View view, int direction, int x, int y)
	{
		if (view instanceof ViewGroup)
		{
			final ViewGroup group = (ViewGroup) view;
			final int count = group.getChildCount();
			final int scrollX = view.getScrollX();
			final int scrollY = view.getScrollY();

			if (view instanceof ViewPager)
			{
				int currentItem = ((ViewPager) view).getCurrentItem();
				view = ((ViewGroup) view).getChildAt(currentItem);
				return canViewScroll(view, direction, x, y);
			}

			if (view instanceof AbsListView)
			{
				AbsListView child = (AbsListView) view;
				Adapter adapter = child.getAdapter();
				if (adapter == null || adapter.isEmpty())
				{
					return true;
				}
				int position = child.getFirstVisiblePosition();
				if (position <= 1)
				{
					View initView = child.getChildAt(0);
					if (initView != null)
					{
						return initView.getTop() >= child.getTop() ? true : false;
					}
				}
				return false;
			}

			if (view instanceof ScrollView)
			{
				return ((ScrollView) view).getScrollY() == 0 ? true : false;
			}

			for (int i = count - 1; i >= 0; --i)
			{
				final View child = group.getChildAt(i);
				if (child != null && !canViewScroll(child, direction, x, y))
				{
					return false;
				}
			}

		}

		// A null view, as when a ViewPager has no child at its current index, counts as at the
		// top; a group whose children all passed falls through to its own scrollY test.
		if (view == null)
		{
			return true;
		}

		return view.getScrollY() == 0 ? true : false;

	}

	/**
	 * Called on up and cancel so the tracker goes back to the pool; the next down obtains a fresh
	 * one.
	 */
	private void recycleVelocityTracker()
	{
		if (velocityTracker != null)
		{
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private boolean isHeaderHidden()
	{
		// Hidden means scrolled by exactly headerHeight; Math.abs lets a scroll of -headerHeight
		// count too, and with no content view the header is never hidden.
		return contentView != null && Math.abs(getScrollY()) == headerHeight;
	}

	private boolean isAtTop()
	{
		return getScrollY() == 0;
	}
}
