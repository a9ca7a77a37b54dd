/*
 * Posted by AppListAdapter3.startIconAnimation with a 100 ms delay, it hides the shared animated
 * icon by setting it GONE.
 */
package com.quadanor.market.ctrl;

import android.view.View;

final class HideIconRunnable implements Runnable {

    final AppListAdapter3 adapter;

    HideIconRunnable(AppListAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.animateImage.setVisibility(View.GONE);
    }
}
