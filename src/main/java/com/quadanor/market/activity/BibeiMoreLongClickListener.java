/*
 * Shows a short toast naming a toolbar button when that button is long-pressed, placed by offsets
 * taken from the action bar dimensions.
 */
package com.quadanor.market.activity;

import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;

final class BibeiMoreLongClickListener implements View.OnLongClickListener {
	final AppBibeiMoreActivity activity;

	BibeiMoreLongClickListener(
			AppBibeiMoreActivity appbibeimoreactivity) {
		super();
		activity = appbibeimoreactivity;
	}

	public final boolean onLongClick(View view) {
		int i = activity.getResources().getDimensionPixelOffset(
				R.dimen.actionbar_width);
		int j = activity.getResources().getDimensionPixelOffset(
				R.dimen.actionbar_height);
		int k;
		int xOffset;
		if (view.getId() == 4098) {
			k = R.string.search_title_search;
			// For an action bar width of 40px, the search toast is offset 60px and the other toast
			// 20px; the y offset is one action bar height.
			xOffset = (i / 2) * 3;
		} else {
			// Views with any other id return false, so the long press is not consumed.
			if (view.getId() != 4099)
				return false;
			k = R.string.text_manager;
			xOffset = i / 2;
		}
		Toast toast = Toast.makeText(activity.context, k, Toast.LENGTH_SHORT);
		toast.setGravity(53, xOffset, j);
		toast.show();
		return true;
	}
}
