/*
 * Tracks the must-have list's scroll position in fields shared with the fragment. Each scroll
 * callback stores the visible range and the total row count. A change of scroll state then checks
 * those fields, together with the page counters, the loading flag and the loaded flag, to tell
 * whether the list is near its end with more pages expected.
 */
package com.quadanor.market.fragment;

import android.widget.AbsListView;

import com.quadanor.market.ctrl.MarketHelper;

final class BiBeiScrollListener implements AbsListView.OnScrollListener {
    final AppBiBeiFragment fragment;

    BiBeiScrollListener(AppBiBeiFragment fragment){ this.fragment=fragment; }
    public final void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {
        // loadedCount is the index just past the last visible row; itemPosition stores
        // firstVisibleItem.
        this.fragment.loadedCount=(firstVisibleItem+visibleItemCount);
        // This total counts every adapter row the list reports, including any headers and footers.
        this.fragment.totalCount=totalItemCount;
        this.fragment.itemPosition=firstVisibleItem;
    }

    public final void onScrollStateChanged(AbsListView view,int scrollState){
        // Near the end means within three rows. For example, with 20 rows in total, a loadedCount
        // of 17 or more passes.
        if (this.fragment.loadedCount >= this.fragment.totalCount - 3){
            if (this.fragment.items != null){
                if (this.fragment.currentPage <= this.fragment.lastPage){
                    if ( (!this.fragment.loading) && (!this.fragment.loaded) ){
                        if (!MarketHelper.isNetworkAvailable(this.fragment.context)){
                        }
                    }
                }
            }
        }
    }
}
