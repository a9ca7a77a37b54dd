/*
 * Hosts the three home tab pages in a pull-to-refresh ViewPager with a tab strip. Unlike the game
 * screen, the HomeGroupAdapter is created once in onCreate and reused by every view built in
 * onCreateView, so its cached page fragments outlive view recreation. onCreateView styles the
 * strip, binds it to the inner ViewPager and posts HomeGroupPageSelector. refresh removes every
 * cached page in one transaction and clears the pager.
 */
package com.quadanor.market.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadanor.market.R;
import com.quadanor.market.views.MyPullToRefreshViewPager;
import com.viewpagerindicator.PagerSlidingTabStrip;

public class HomeGroupFragment extends GroupViewPagerFragment implements
		Refreshable {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new HomeGroupAdapter(context, this.getChildFragmentManager());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_viewpager, null);

		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.home_tabStrip);
		pager = (MyPullToRefreshViewPager) view.findViewById(R.id.home_viewpager);

		((ViewPager) pager.getRefreshableView()).setOffscreenPageLimit(3);
		// A pull from the end edge triggers a refresh. The offscreen limit of 3 set just above
		// keeps all three pages alive while swiping.
		pager.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Each new view reuses the adapter built in onCreate.
		pager.setAdapter(adapter);

		Resources resources = getResources();

		resources.getDimension(R.dimen.group_viewpager_indicator_underline);
		resources.getColor(R.color.dark_gray);
		int indicatorColor = resources
				.getColor(R.color.home_indicator_color);

		resources.getDimension(R.dimen.indicator_height);
		resources.getDimension(R.dimen.group_viewpager_indicator_padding);
		resources
				.getDimension(R.dimen.group_viewpager_indicator_divider_padding);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		tabStrip.b(R.color.home_tab_color);

		// At density 2.0, 6 dp becomes 12 px, and the cast drops any fraction.
		tabStrip.c((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				6, dm));

		tabStrip.d((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				0, dm));

		tabStrip.a(true);

		tabStrip.f(indicatorColor);

		// sp includes the user's font scale: 14 × 2.0 × 1.15 = 32.2, cast to 32 px.
		tabStrip.e((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));

		tabStrip.a();
		tabStrip.a((ViewPager) pager.getRefreshableView());

		pager.setOnRefreshListener(new HomeGroupRefreshListener(this));

		// The selector runs at least 10 ms later, after the view has been returned.
		this.handler.postDelayed(new HomeGroupPageSelector(this), 10l);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void refresh() {
		if ((this.adapter != null) && (this.adapter.getCount() > 0)) {

			FragmentManager fm = getChildFragmentManager();
			// One transaction removes every page fragment. commit schedules it rather than running
			// it at once.
			FragmentTransaction mCurTransaction = fm.beginTransaction();
			int count = this.adapter.getCount();

			for (int i = 0; i < count; ++i) {
				// getItem returns the cached instances, so the fragments removed are the ones the
				// pager was given.
				Fragment fragment = (Fragment) ((FragmentPagerAdapter) this.adapter)
						.getItem(i);

				mCurTransaction.remove(fragment);

			}
			mCurTransaction.commit();

		}
		// The pager is left without an adapter or child views until one is set again.
		pager.setAdapter(null);
		pager.removeAllViews();
	}
}
