/*
 * Supplies the three home tab pages, titled from home_titles. Each fragment is created once and
 * cached by position, so repeated getItem calls, including those from HomeGroupFragment.refresh,
 * return the same instance.
 */
package com.quadanor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadanor.market.R;

import java.util.HashMap;
import java.util.Map;

public class HomeGroupAdapter extends FragmentPagerAdapter {

	String[] titles;
	Map fragments;

	public HomeGroupAdapter(Context context, FragmentManager fm) {
		super(fm);
		titles = context.getResources().getStringArray(R.array.home_titles);
		fragments = new HashMap<Integer, Fragment>();

	}

	@Override
	public int getCount() {
		// The count is fixed at three, so home_titles needs at least three entries for
		// getPageTitle.
		return 3;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		if (position == 0) {
			if (fragments.containsKey(0)) {
				fragment = (Fragment) fragments.get(0);
			} else {
				fragment = new OldDisCoverFragment();
				Bundle args = new Bundle();
				args.putInt("page_type", 1);
				fragment.setArguments(args);
				fragments.put(0, fragment);
			}

		} else if (1 == position) {
			if (fragments.containsKey(1)) {
				fragment = (Fragment) fragments.get(1);
			} else {
				// This page gets no arguments.
				fragment = new AppBiBeiFragment();
				fragments.put(1, fragment);
			}

		} else {
			// Any position other than 0 or 1 maps to the cached entry under key 2.
			if (fragments.containsKey(2)) {
				fragment = (Fragment) fragments.get(2);
			} else {
				fragment = new AppsSampleFragment();
				Bundle args = new Bundle();
				args.putInt("index", 2);
				args.putInt("page_type", 1);
				args.putString("tag", "tag_top");
				fragment.setArguments(args);
				fragments.put(2, fragment);

			}

		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
