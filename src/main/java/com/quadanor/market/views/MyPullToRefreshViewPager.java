package com.quadanor.market.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.a_2;
import com.quadanor.market.pullrefresh.BaseGroupViewPager;

/**
 * Horizontal pull-to-refresh around a group pager: it can be pulled on the first page (start) or
 * the last page (end), unless the page itself (an a_2) says otherwise.
 */
public class MyPullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public MyPullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager pager = new BaseGroupViewPager(context, attrs);
		// its own id, so that its page fragments are not put into this layout, which has the id of the attrs
		pager.setId(View.generateViewId());
		return pager;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isPageReady(true);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isPageReady(false);
	}

	private boolean isPageReady(boolean start) {
		ViewPager pager = getRefreshableView();
		PagerAdapter adapter = pager.getAdapter();
		// No adapter yet: no pull either way.
		if (adapter == null)
			return false;
		int item = pager.getCurrentItem();
		if (adapter instanceof FragmentPagerAdapter) {
			Fragment page = ((FragmentPagerAdapter) adapter).getItem(item);
			// A page that is an a_2 decides for itself: a() answers for the start, b() for the
			// end.
			if (page instanceof a_2)
				return start ? ((a_2) page).a() : ((a_2) page).b();
		}
		// Otherwise only the first page can pull at the start and only the last at the end. With a
		// single page, both can.
		return item == (start ? 0 : adapter.getCount() - 1);
	}

	public final void setAdapter(PagerAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}
}
