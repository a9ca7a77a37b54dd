/*
 * Dismisses AppListAdapter3's dialog, when one is set, on a click from any view; a click with the
 * positive id calls dismiss once more.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.R;

final class DismissDialogListener implements View.OnClickListener {

	final AppListAdapter3 adapter;

	@Override
	public final void onClick(View view) {
		if (adapter.dialog != null) {
			adapter.dialog.dismiss();
		}
		switch (view.getId()) {
		case R.id.positive: 
			adapter.dialog.dismiss();
			break;
		default:
			break;
		}
	}

	DismissDialogListener(AppListAdapter3 adapter3) {
		adapter = adapter3;
	}
}
