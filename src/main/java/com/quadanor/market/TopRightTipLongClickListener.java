/*
 * Long-press handler that shows a short search-title toast, placed from the pressed view's own
 * size, and returns true to consume the event.
 */
package com.quadanor.market;

import android.view.View;
import android.widget.Toast;

final class TopRightTipLongClickListener implements View.OnLongClickListener {
	final MarketActivity activity;
	
	TopRightTipLongClickListener(MarketActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View view) {
		Toast toast = Toast.makeText(this.activity.context, R.string.search_title_search, Toast.LENGTH_SHORT);
		// The offset is two and a half widths after integer halving: a width of 48 gives 24 * 5 =
		// 120.
		toast.setGravity(53, view.getWidth() / 2 * 5, view.getHeight());
		toast.show();
		return true;
	}
}
