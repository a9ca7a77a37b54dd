/*
 * Supplies the base list fragment with an expandable-list pull-to-refresh view, built on the
 * fragment's current activity each time a() is called.
 */
package com.handmark.pulltorefresh.library.extras;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends PullToRefreshBaseListFragment {

	@Override
	protected final PullToRefreshBase a() {
		return new PullToRefreshExpandableListView(getActivity());
	}
}
