/*
 * Supplies the base list fragment with a plain-list pull-to-refresh view, built on the fragment's
 * current activity each time a() is called.
 */
package com.handmark.pulltorefresh.library.extras;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment {

	@Override
	protected final PullToRefreshBase a() {
		return new PullToRefreshListView(getActivity());
	}
}
