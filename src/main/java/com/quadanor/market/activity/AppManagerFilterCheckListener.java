/*
 * Reacts to installed_sort_1 or installed_sort_2 becoming checked by closing both popups and
 * dispatching code 5 or 6 to the pager adapter. These are the same codes AppManagerClickListener
 * sends.
 */
package com.quadanor.market.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.quadanor.market.R;

final class AppManagerFilterCheckListener implements
		OnCheckedChangeListener {

	final AppManagerActivity activity;

	AppManagerFilterCheckListener(AppManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		activity.sortPopup.dismiss();
		activity.filterPopup.dismiss();
		// An uncheck only closes the popups and dispatches nothing.
		if (paramBoolean) {
			switch (paramCompoundButton.getId()) {
			case R.id.installed_sort_1:
				activity.pagerAdapter.dispatchItemClick(5);
				break;
			case R.id.installed_sort_2:
				activity.pagerAdapter.dispatchItemClick(6);
				break;
			}

		}
	}

}
