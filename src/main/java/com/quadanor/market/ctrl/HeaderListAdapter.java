/*
 * Every method except getView forwards to the delegate, so counts, ids, view types and observers
 * are all the delegate's. getView wraps each item view in a vertical LinearLayout, with a header
 * above it when a new section starts. On recycling, the old item view is given back to the
 * delegate, and any header is saved in headerCache for the next section start. Header taps go to
 * an ItemClickListener for that position.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an ItemViewAdapter: each row is its item view, with the section header (getViewAt) above
 * the first row of every section (rows of one section share getItemIdAt).
 */
public final class HeaderListAdapter extends BaseAdapter {
	final Context context;
	final ItemViewAdapter delegate;
	/** Header views taken out of recycled rows, for reuse. */
	final List headerCache = new ArrayList();
	ClickCallback clickCallback;

	HeaderListAdapter(Context context, ItemViewAdapter delegate) {
		this.context = context;
		this.delegate = delegate;
		delegate.registerDataSetObserver(new ClearOnInvalidateObserver(this));
	}

	@Override
	public int getCount() {
		return delegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return delegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return delegate.getItemId(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return delegate.isEnabled(position);
	}

	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return delegate.getViewTypeCount();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers attach to the delegate, so its notifyDataSetChanged reaches the ListView
		// directly.
		delegate.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		delegate.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view always comes from this method, so it is always one of these
		// LinearLayouts.
		LinearLayout row = (LinearLayout) convertView;
		View item = null;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
		} else {
			// The item is always added last, so the last child is the item view to reuse.
			item = row.getChildAt(row.getChildCount() - 1);
			// A second child means index 0 holds a header.
			if (row.getChildCount() > 1)
				headerCache.add(row.getChildAt(0));
			// The children are detached here because a view that still has a parent cannot be
			// added to another row.
			row.removeAllViews();
		}
		item = delegate.getView(position, item, parent);
		// With ids {7,7,9,9} at positions 0 to 3, headers go above positions 0 and 2.
		if (position == 0 || delegate.getItemIdAt(position) != delegate.getItemIdAt(position - 1)) {
			// Takes the most recently cached header, or passes null so the delegate builds a new
			// one.
			View header = delegate.getViewAt(position, headerCache.isEmpty() ? null : (View) headerCache.remove(headerCache.size() - 1));
			header.setOnClickListener(new ItemClickListener(this, position));
			// The header spans the row's width and keeps its own height.
			row.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		row.addView(item);
		return row;
	}
}
