/*
 * Click handler for the delete-confirmation dialog of one download row. Cancel just dismisses the
 * dialog. Confirm sets a 150 ms duration and starts the fragment's removal animation on the row's
 * current child view.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.R;

final class DownLoadDeleteConfirmListener implements View.OnClickListener {
	final DownLoadManagerActionListener parent;
	final int position;

	DownLoadDeleteConfirmListener(DownLoadManagerActionListener parent, int pos) {
		this.parent = parent;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		if (parent.fragment.dialog2 != null) {
			parent.fragment.dialog2.dismiss();
		}
		switch (v.getId()) {
		case R.id.negative:
			parent.fragment.dialog2.dismiss();
			return;
		case R.id.positive:
			parent.fragment.animDuration = 150;
			int first = parent.fragment.listView.getFirstVisiblePosition();
			// The child index is the list position minus the first visible position plus the
			// header count. For example, position 7, first visible 5 and one header give child 3.
			View rowView = parent.fragment.listView.getChildAt(position - first
					+ parent.fragment.listView.getHeaderViewsCount());
			DownLoadManagerFragment.animateRemoval(parent.fragment, position,
					rowView);
		default:
		}
	}
}
