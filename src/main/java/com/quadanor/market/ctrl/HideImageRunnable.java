/*
 * Hides the adapter's floating icon by setting it GONE. showAnimatedImage posts this to run 100 ms
 * after showing it.
 */
package com.quadanor.market.ctrl;

import android.view.View;

final class HideImageRunnable implements Runnable
{
    final AppListAdapter2 adapter;

    HideImageRunnable(AppListAdapter2 avLAdapter)
    {
        adapter = avLAdapter;
    }

    @Override
    public final void run()
    {
        adapter.animImage.setVisibility(View.GONE);
    }
}
