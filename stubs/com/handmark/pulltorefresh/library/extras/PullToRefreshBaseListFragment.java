// Stand-in for the pull-to-refresh extras' PullToRefreshBaseListFragment (not served): a support-v4 ListFragment
// whose list is swapped for the pull-to-refresh view that a() makes.
package com.handmark.pulltorefresh.library.extras;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class PullToRefreshBaseListFragment extends ListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		View list = layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) list.getParent();
		int index = parent.indexOfChild(list);
		parent.removeViewAt(index);
		parent.addView(a(), index, list.getLayoutParams());
		return layout;
	}

	protected abstract PullToRefreshBase a();
}
