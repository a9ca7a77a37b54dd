/*
 * When installed_filter_1 to installed_filter_4 become checked, closes both popups and dispatches
 * codes 1 to 4 to the pager adapter; for example, installed_filter_3 sends 3.
 */
package com.quadanor.market.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.quadanor.market.R;

final class AppManagerSortCheckListener implements
		OnCheckedChangeListener {

	final AppManagerActivity activity;

	AppManagerSortCheckListener(AppManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		activity.sortPopup.dismiss();
		activity.filterPopup.dismiss();
		// Popups close on every change, but an uncheck sends no code, so turning a button off
		// dispatches nothing.
		if (paramBoolean) {
			switch (paramCompoundButton.getId()) {
			case R.id.installed_filter_1:
				activity.pagerAdapter.dispatchItemClick(1);
				break;
			case R.id.installed_filter_2:
				activity.pagerAdapter.dispatchItemClick(2);
				break;
			case R.id.installed_filter_3:
				activity.pagerAdapter.dispatchItemClick(3);
				break;
			case R.id.installed_filter_4:
				activity.pagerAdapter.dispatchItemClick(4);
				break;
			}

		}
	}

}
