package com.quadanor.market.fragment;

import android.view.View;

/**
 * Collapses and removes the row at one data position if it is on screen. The header count is added
 * so the child index lines up.
 */
final class RowUpdater implements Runnable{

    final DownLoadManagerFragment fragment;

    int position;

    public RowUpdater(DownLoadManagerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        int lastPosition = fragment.listView.getFirstVisiblePosition();
        int row = position - lastPosition;
        int headerCount = fragment.listView.getHeaderViewsCount();
        row += headerCount;
        View view = fragment.listView.getChildAt(row);
        if(view != null) {
            DownLoadManagerFragment.animateRemoval(fragment, position, view);
        }
    }
}
