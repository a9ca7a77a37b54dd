/*
 * Hosts the game tab pages in a pull-to-refresh ViewPager with a tab strip. onCreateView inflates
 * the layout and creates a GameGroupAdapter on the child fragment manager. It then styles the
 * strip, binds it to the inner ViewPager and posts GameGroupPageSelector. A pull calls
 * GameGroupRefreshListener, while refresh removes every page fragment and clears the pager.
 * tabStrip, pager, adapter, context and handler are inherited from GroupViewPagerFragment.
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

public class GameGroupFragment extends GroupViewPagerFragment implements
		Refreshable {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.games_viewpager, null);

		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabStrip);
		pager = (MyPullToRefreshViewPager) view.findViewById(R.id.viewpager);
		// Only a pull from the start edge triggers a refresh.
		pager.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The adapter is rebuilt with each new view, so its fragment cache starts empty every time
		// the view is recreated.
		adapter = new GameGroupAdapter(context, this.getChildFragmentManager());

		pager.setAdapter(adapter);

		Resources resources = getResources();

		resources.getDimension(R.dimen.group_viewpager_indicator_underline);
		resources.getColor(R.color.dark_gray);
		int indicatorColor = resources
				.getColor(R.color.group_viewpager_indicator_color);

		resources.getDimension(R.dimen.indicator_height);
		resources.getDimension(R.dimen.group_viewpager_indicator_padding);
		resources
				.getDimension(R.dimen.group_viewpager_indicator_divider_padding);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		tabStrip.b(R.color.black);

		// Sizes are converted to pixels with the display density and then truncated. At density
		// 2.0, 6 dp gives 12 px and 0 dp gives 0.
		tabStrip.c((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				6, dm));

		tabStrip.d((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				0, dm));

		tabStrip.a(true);

		tabStrip.f(indicatorColor);

		// sp also scales with the font setting, so 14 sp at density 2.0 and font scale 1.0 becomes
		// 28 px.
		tabStrip.e((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));

		tabStrip.a();
		// The strip is bound to the inner ViewPager from getRefreshableView, not to the
		// pull-to-refresh wrapper.
		tabStrip.a((ViewPager) pager.getRefreshableView());

		pager.setOnRefreshListener(new GameGroupRefreshListener(this));

		// The 10 ms delay makes GameGroupPageSelector run after this method has returned the view.
		this.handler.postDelayed(new GameGroupPageSelector(this), 10L);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void refresh() {
		if ((this.adapter != null) && (this.adapter.getCount() > 0)) {
			FragmentManager fm = getChildFragmentManager();
			// All page fragments are removed in one transaction. commit only schedules it, so the
			// removal happens after refresh returns.
			FragmentTransaction mCurTransaction = fm.beginTransaction();
			int count = this.adapter.getCount();

			for (int i = 0; i < count; ++i) {
				Fragment fragment = (Fragment) ((FragmentPagerAdapter) this.adapter)
						.getItem(i);

				mCurTransaction.remove(fragment);

			}

			mCurTransaction.commit();

		}

		// Clearing the adapter and child views leaves the pager empty until an adapter is set
		// again.
		pager.setAdapter(null);
		pager.removeAllViews();
	}

}
