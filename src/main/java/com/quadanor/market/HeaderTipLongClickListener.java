/*
 * Long-press handler that shows a short manager-text toast, placed using the search button's size,
 * and returns true so the press counts as handled.
 */
package com.quadanor.market;

import android.view.View;
import android.widget.Toast;

final class HeaderTipLongClickListener implements View.OnLongClickListener {
	final MarketActivity activity;
	
	HeaderTipLongClickListener(MarketActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View view) {
		Toast toast = Toast.makeText(this.activity.context, R.string.text_manager, Toast.LENGTH_SHORT);
		// The horizontal offset is one and a half button widths, halved first with integer
		// division: a width of 75 gives 37 * 3 = 111.
		toast.setGravity(53, this.activity.searchButton.getWidth() / 2 * 3,
				this.activity.searchButton.getHeight());
		toast.show();
		return true;
	}
}
