/*
 * Scroll listener for AppsSampleFragment that records the last visible position and the list
 * length, and posts message 8 after 400 ms when the scroll state changes near the end.
 */
package com.quadanor.market.fragment;

import android.widget.AbsListView;

import com.quadanor.market.ctrl.MarketHelper;

final class SampleScrollListener implements AbsListView.OnScrollListener {
    SampleScrollListener(final AppsSampleFragment host) {
        this.fragment = host;
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount,
            final int totalItemCount) {
        // One past the last visible row; e.g. first row 20 with 8 visible gives 28, the total row
        // count going to errorCount.
        fragment.loadedCount = firstVisibleItem + visibleItemCount;
        fragment.errorCount = totalItemCount;
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // near the end of the list: queue loading of the next page
        if (fragment.loadedCount >= fragment.errorCount - 3 && fragment.items != null
                && !fragment.loading && !fragment.newFragmentFlag
                && MarketHelper.isNetworkAvailable(fragment.context)) {
            // 28 against 30 rows qualifies, since 28 >= 27; any pending 8 is removed first so only
            // one is queued.
            fragment.handler.removeMessages(8);
            fragment.handler.sendEmptyMessageDelayed(8, 400);
        }
    }

    final AppsSampleFragment fragment;
}
