/*
 * Supplies the game tab pages to a ViewPager, titled from the game_titles string array. Each page
 * fragment is created once with its arguments and kept in the fragments map by position. Later
 * getItem calls return the same instance, and GameGroupFragment.refresh calls getItem to find the
 * fragments it removes.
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

public class GameGroupAdapter extends FragmentPagerAdapter {

	String[] titles;
	Map fragments;

	public GameGroupAdapter(Context context, FragmentManager fm) {
		super(fm);
		titles = context.getResources().getStringArray(R.array.game_titles);
		fragments = new HashMap<Integer, Fragment>();

	}

	@Override
	public int getCount() {
		// The count follows the title array, but getItem builds pages only for positions 0 to 4
		// and returns null for any other position.
		return titles.length;

	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (position == 0) {
			if (fragments.get(position) == null) {
				fragment = new AppClassifyFragment();
				Bundle args = new Bundle();
				// Every page built with arguments here gets page_type 3.
				args.putInt("page_type", 3);
				fragment.setArguments(args);
				fragments.put(position, fragment);
			} else {
				fragment = (Fragment) fragments.get(position);
			}
		} else if (1 == position) {
			if (fragments.get(position) == null) {
				fragment = new AppsSampleFragment();
				Bundle args = new Bundle();
				args.putInt("index", 7);
				args.putString("tag", "tag_7");
				args.putInt("page_type", 3);
				fragment.setArguments(args);
				fragments.put(position, fragment);
			} else {
				fragment = (Fragment) fragments.get(position);
			}
		} else if (2 == position) {
			if (fragments.get(position) == null) {
				fragment = new AppsSampleFragment();
				Bundle args = new Bundle();
				args.putInt("index", 8);
				args.putString("tag", "tag_8");
				args.putInt("page_type", 3);
				// Only this page also gets the _isNewFragment flag.
				args.putBoolean("_isNewFragment", true);
				fragment.setArguments(args);
				fragments.put(position, fragment);
			} else {
				fragment = (Fragment) fragments.get(position);
			}
		} else if (3 == position) {
			if (fragments.get(position) == null) {
				fragment = new AppsSampleFragment();
				Bundle args = new Bundle();
				args.putInt("index", 10);
				args.putString("tag", "tag_11");
				args.putInt("page_type", 3);
				fragment.setArguments(args);
				fragments.put(position, fragment);
			} else {
				fragment = (Fragment) fragments.get(position);
			}
		} else if (4 == position) {
			if (fragments.get(position) == null) {
				// This page comes from the static factory with a template string and gets no
				// page_type argument.
				fragment = AppRecentHotFragment
						.newInstance("http://setup.market.example/appdownload/recenthot/%d.json");
				fragments.put(position, fragment);
			} else {
				fragment = (Fragment) fragments.get(position);
			}
		} 
		
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Throws ArrayIndexOutOfBoundsException for a position outside the title array.
		return titles[position];

	}

}
