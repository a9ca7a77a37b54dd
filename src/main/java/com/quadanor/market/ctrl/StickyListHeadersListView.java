package com.quadanor.market.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose ItemViewAdapter gets section headers (see HeaderListAdapter); the header of the
 * section at the top stays on top until the next section's header pushes it out.
 */
public class StickyListHeadersListView extends ListView {
	StickyHeaderListener o;
	private HeaderListAdapter headerAdapter;
	private View stickyHeader;
	private long stickyId;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No fading edge over the header on top. */
	public final void init() {
		setVerticalFadingEdgeEnabled(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headerAdapter = null;
		// Only an ItemViewAdapter gets section headers; any other adapter is set unchanged.
		if (adapter instanceof ItemViewAdapter) {
			headerAdapter = new HeaderListAdapter(getContext(), (ItemViewAdapter) adapter);
			headerAdapter.clickCallback = new HeaderClickCallback(this);
			headerAdapter.registerDataSetObserver(new StickyListObserver(this));
			adapter = headerAdapter;
		}
		// Drops the cached sticky header so it is rebuilt for the new data.
		b();
		super.setAdapter(adapter);
	}

	/** The data changed: the header on top is built anew. */
	final void b() {
		stickyHeader = null;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Rows are drawn first, so the sticky header paints over them.
		super.dispatchDraw(canvas);
		// Subtracting the list's header views gives the adapter position. Nothing is drawn over a
		// list header, a footer or an empty list.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (headerAdapter == null || first < 0 || first >= headerAdapter.getCount())
			return;
		ItemViewAdapter items = headerAdapter.delegate;
		long id = items.getItemIdAt(first);
		// Rebuilt only when the section on top changes, and the old view is passed in for reuse.
		if (stickyHeader == null || id != stickyId) {
			stickyHeader = items.getViewAt(first, stickyHeader);
			stickyId = id;
			// Measured to the width inside the padding at its natural height. It is never
			// attached, so it must be measured and laid out here.
			stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());
		}
		int top = 0;
		View next = getChildAt(1);
		// When the second visible row starts another section, the header slides up with it, e.g.
		// next top 30 and header height 50 gives top -20. top never goes above 0.
		if (next != null && first + 1 < headerAdapter.getCount() && items.getItemIdAt(first + 1) != id)
			top = Math.min(0, next.getTop() - stickyHeader.getHeight());
		canvas.save();
		// Shifted by the left padding, since the header was measured without it.
		canvas.translate(getPaddingLeft(), top);
		stickyHeader.draw(canvas);
		canvas.restore();
	}
}
