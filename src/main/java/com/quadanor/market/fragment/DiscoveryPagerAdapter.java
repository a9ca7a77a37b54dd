/*
 * Pager adapter for the discovery banner. Each page inflates a banner layout for one slide item,
 * sets its title, subtitle and background colour from that item, and attaches a click handler that
 * opens the item. Pages are removed from the container on destroy, and a page object is the view
 * itself.
 */
package com.quadanor.market.fragment;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;

import java.util.ArrayList;
import java.util.List;

final class DiscoveryPagerAdapter extends PagerAdapter {
	final DiscoveryFragment fragment;
	/**
	 * count is fixed at construction and serves as the modulus for picking an item; getCount reads
	 * the live list size.
	 */
	private int count = 0;
	private List items;

	public DiscoveryPagerAdapter(DiscoveryFragment fragment, ArrayList items) {
		this.fragment = fragment;
		this.items = items;
		count = items.size();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		if (items == null || items.isEmpty())
			return 0;
		else
			return items.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		final View view = LayoutInflater.from(this.fragment.context).inflate(
				R.layout.discovery_banner, null);
		TextView countText;
		if (items.isEmpty()) {
			view.setBackgroundColor(Color.WHITE);
		} else {
			// The position wraps around the item list: with 3 items, position 4 shows item 1.
			final AppInfo temp = (AppInfo) items.get(position % count);
			view.findViewById(R.id.discovery_banner_more);
			boolean singleApp;
			if (temp.total > 1) {
				singleApp = false;
			} else {
				singleApp = true;
			}
			countText = (TextView) view.findViewById(R.id.slide_item_app_count);
			countText.setVisibility(View.GONE);
			if (singleApp) {
				// For single-app titles, every space becomes a line break, so "Photo Editor" shows
				// as "Photo" over "Editor".
				String str = temp.cateName.trim();
				if (str.contains(" ")) {
					str = str.replace(" ", "\n");
				}
				((TextView) view.findViewById(R.id.item_text_title))
						.setText(new StringBuilder().append(str).toString());
			} else {
				countText.setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.item_text_title))
						.setText(new StringBuilder().append(temp.cateName)
								.toString());
			}
			((TextView) view.findViewById(R.id.item_text_sub))
					.setText(new StringBuilder().append(temp.subtitle)
							.toString());
			// The page is inserted at index 0 of the container.
			container.addView(view, 0);
			// The colour is stored without the leading "#". Color.parseColor expects "#RRGGBB" or
			// "#AARRGGBB" and throws IllegalArgumentException on anything else.
			view.setBackgroundColor(Color.parseColor("#" + temp.color));
			// A value of 0 makes the pager's own background fully transparent.
			this.fragment.bannerPager.setBackgroundColor(0);
			view.setOnClickListener(new DiscoveryBannerClickListener(this,
					temp));
		}
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
