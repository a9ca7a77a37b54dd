/*
 * Opens AppDetailActivity for a tapped AppListAdapter4 row, passing the AppInfo as "detail_info",
 * except for items whose type is "theme". A positive numeric tag on the list is forwarded as
 * "page_type".
 */
package com.quadanor.market.ctrl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.member.AppInfo;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

	final AppListAdapter4 adapter;

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int index,
			long l) {
		// Header rows are counted in the click position, so one header maps position 3 to item 2,
		// and position 0 to -1, which getItemAt turns into null.
		AppInfo atIndex = this.adapter.getItemAt(index - this.adapter.listView.getHeaderViewsCount());
		if (atIndex != null) {
			int tag = 0;
			if (this.adapter.listView.getTag() != null) {
				// The tag's text must parse as an integer for Integer.valueOf; zero or a negative
				// value leaves "page_type" out of the intent.
				tag = Integer.valueOf(adapter.listView.getTag().toString());
			}

			if (!atIndex.type.equals("theme")) {
				Intent intent = new Intent();
				intent.putExtra("detail_info", atIndex);
				if (tag > 0) {
					intent.putExtra("page_type", tag);
				}
				intent.setClass(this.adapter.context, AppDetailActivity.class);
				this.adapter.context.startActivity(intent);
			}
		}
	}

	AppItemClickListener(AppListAdapter4 adapter3) {
		this.adapter = adapter3;
	}
}
