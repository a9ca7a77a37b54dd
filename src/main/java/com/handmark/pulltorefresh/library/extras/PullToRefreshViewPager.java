package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.a_2;

public class PullToRefreshViewPager extends PullToRefreshBase {

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager vp = new ViewPager(context, attrs);
		// FragmentPagerAdapter tags its fragments with the container's id, so a pager built in
		// code needs a fixed id.
		vp.setId(R.id.viewpager);
		return vp;
	}

	/**
	 * Whether the ViewPager is currently displaying it's first page. If it is,
	 * then the Pull-To-Refresh can be pulled
	 * 
	 * @return boolean - If ViewPager is on first page
	 */
	@Override
	protected final boolean isReadyForPullStart() {
		ViewPager vp = (ViewPager) getRefreshableView();
		PagerAdapter adapter = vp.getAdapter();
		if (null != adapter) {
			int selectedItem = vp.getCurrentItem();
			// A fragment page that implements a_2 decides for itself whether a pull may start. Any
			// other page allows it only at index 0.
			if (adapter instanceof FragmentPagerAdapter) {
				Fragment f = ((FragmentPagerAdapter) adapter).getItem(selectedItem);
				if (null != f && f instanceof a_2) {
					return ((a_2) f).a();
				}
			}
			return selectedItem == 0;
		} else {
			// Without an adapter there are no pages, so no pull is allowed.
			return false;
		}
	}

	/**
	 * Whether the ViewPager is currently displaying it's last page. If it is,
	 * then the Pull-To-Refresh can be pulled
	 * 
	 * @return boolean - If ViewPager is on last page
	 */
	@Override
	protected final boolean isReadyForPullEnd() {
		ViewPager vp = (ViewPager) getRefreshableView();
		PagerAdapter adapter = vp.getAdapter();
		if (null != adapter) {
			int selectedItem = vp.getCurrentItem();
			// Same delegation as the start check, but a_2 answers through b().
			if (adapter instanceof FragmentPagerAdapter) {
				Fragment f = ((FragmentPagerAdapter) adapter).getItem(selectedItem);
				if (null != f && f instanceof a_2) {
					return ((a_2) f).b();
				}
			}
			// With 5 pages, a pull from the end is allowed only on index 4. With an empty adapter
			// the last index is -1, so this is false.
			return vp.getCurrentItem() == (adapter.getCount() - 1);
		} else {
			return false;
		}
	}

	/**
	 * Pulls run sideways, the same direction the pager pages in.
	 */
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}
}
