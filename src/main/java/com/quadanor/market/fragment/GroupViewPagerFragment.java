package com.quadanor.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadanor.market.views.MyPullToRefreshViewPager;
import com.viewpagerindicator.PagerSlidingTabStrip;

/**
 * A main tab (Home, Apps, Games): a tab strip over a pull-to-refresh pager of pages. switching is
 * true while the tab slides in, and its pages wait with their first load until it is false.
 */
public abstract class GroupViewPagerFragment extends Fragment {
	Context context;
	Activity activity;
	Handler handler = new Handler();
	PagerSlidingTabStrip tabStrip;
	MyPullToRefreshViewPager pager;
	PagerAdapter adapter;
	int pageIndex;
	boolean switching;
	PullToRefreshBase.OnRefreshListener pullListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		context = activity;
		// The arguments must hold "index". getArguments() is null when none were set, and a
		// missing key reads as 0.
		pageIndex = getArguments().getInt("index");
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// On exit, or when no animation was asked for, switching stays false, so the pages may
		// load at once.
		if (!enter || nextAnim == 0)
			return null;
		Animation animation = AnimationUtils.loadAnimation(activity, nextAnim);
		// Set before the slide starts, because the pages hold their first load until switching is
		// false again.
		switching = true;
		animation.setAnimationListener(new GroupPageAnimationListener(this));
		return animation;
	}

	public void setPullListener(PullToRefreshBase.OnRefreshListener listener) {
		pullListener = listener;
	}
}
