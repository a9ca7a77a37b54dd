/*
 * Click handler for one banner slide. It opens either a single-app detail screen or a list screen
 * for the slide's item, passing the item's app URL and category name to either one.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.activity.AppMoreActivity;
import com.quadanor.market.member.AppInfo;

final class DiscoveryBannerClickListener implements View.OnClickListener {
	final AppInfo item;
	final DiscoveryPagerAdapter adapter;

	DiscoveryBannerClickListener(DiscoveryPagerAdapter adapter,
			AppInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// A total of 0 or 1 counts as a single app, so only totals of 2 or more open the list
		// screen.
		if (this.item.total <= 1) {
			AppDetailActivity.startFromUrl(adapter.fragment.context,
					this.item.appUrl, this.item.cateName);
		} else {
			AppMoreActivity.start(adapter.fragment.context,
					this.item.appUrl, this.item.cateName);
		}
	}
}
