/*
 * Merges two sources into one list view. Even rows are headers from the fragment's more-adapter,
 * and odd rows are section content from the adapters queued in pendingTasks. Row n maps to entry n
 * / 2 of whichever source its parity picks. refreshItemState finds apps by download URL and asks
 * the owning content adapter to redraw that entry.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadanor.market.ctrl.MoreContentAdapter;
import com.quadanor.market.member.AppInfo;

public final class BiBeiAdapter extends BaseAdapter {
    int position=0;
    final AppBiBeiFragment fragment;
    public BiBeiAdapter(AppBiBeiFragment fragment) { this.fragment = fragment; }
    public final int getCount() { return this.fragment.pendingTasks.size() + this.fragment.moreAdapter.getCount(); }
    public final Object getItem(int position) { return null; }
    public final long getItemId(int position) { return 0L; }
    /**
     * Returning the parity lets the list recycle header rows only into header rows and content
     * rows only into content rows.
     */
    public final int getItemViewType(int position) { return (position % 2); }
    public final View getView(int position, View convertView, ViewGroup parent){
        View view;
        int type = position % 2;
        // For example, row 5 has type 1 and index 2, which is the third content adapter, while row
        // 4 is header 2.
        int index = position / 2;
        if (type == 0) { view = this.fragment.moreAdapter.getView(index, convertView, parent); }
        else{
            MoreContentAdapter contentAdapter = (MoreContentAdapter) fragment.pendingTasks.get(index);
            view = contentAdapter.getView(position, convertView, parent);
        }
        return view;
    }
    public final int getViewTypeCount() { return 2; }

    /**
     * In mode 0 the redraw happens only when the fragment is visible and the row is on screen. Any
     * other mode redraws unconditionally. In each content adapter, only the first entry whose URL
     * matches is handled.
     */
    public final void refreshItemState(String url, int mode) {
        for (int i = 0; i < fragment.pendingTasks.size(); i++) {
            MoreContentAdapter contentAdapter = (MoreContentAdapter) fragment.pendingTasks.get(i);
            int j = 0;
            while (true) {
                if (j >= contentAdapter.items.size()) { break; }
                if (!url.equals(((AppInfo) contentAdapter.items.get(j)).downloadUrl)) { j++; continue; }
                if (mode == 0) {
                    // This return exits the whole method, so no later section is checked either.
                    if (!this.fragment.getUserVisibleHint()) { return; }
                    // This converts the section and entry into a child index of the visible list.
                    // For example, with i 1, j 0, first visible row 0 and one header, k is 3.
                    int k = i * 2 + j - this.fragment.listView.getFirstVisiblePosition() + this.fragment.listView.getHeaderViewsCount();
                    if (this.fragment.listView.getChildAt(k) != null) { contentAdapter.refreshChild(j); break; }
                }else{ contentAdapter.refreshChild(j); }
                break;
            }
        }
    }
}
