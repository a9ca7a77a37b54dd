/*
 * Picks maxLength when i is below j and minLength otherwise, and moves focus to the resize layout
 * when the picked value equals minLength and j is non-zero.
 */
package com.quadanor.market.activity;

import com.quadanor.market.ctrl.ItemChangeListener;

final class KeyboardLayoutListener implements ItemChangeListener {
	final SuggestActivity activity;

	KeyboardLayoutListener(SuggestActivity suggestactivity) {
		super();
		activity = suggestactivity;
	}

	@Override
	public final void onItemChanged(int i, int j) {
		int k = activity.minLength;
		if (i < j)
			k = activity.maxLength;
		if (k == activity.minLength && j != 0)
			activity.resizeLayout.requestFocus();
	}

}
