/*
 * Broadcast receiver for AppsSampleFragment that routes by action: download events to
 * handleDownloadBroadcast, app added or removed events to an adapter redraw, and connectivity
 * changes to message 6 when a network is available or 7 when not, swallowing any RuntimeException
 * raised while handling.
 */
package com.quadanor.market.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadanor.market.ctrl.MarketHelper;

final class SampleEventReceiver extends BroadcastReceiver {
    SampleEventReceiver(final AppsSampleFragment host) {
        this.fragment = host;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            if (intent != null && intent.getAction().equals("com.download.activities.Download")) {
                AppsSampleFragment.handleDownloadBroadcast(fragment, intent);
            }
            else if (intent != null && intent.getAction().equals("com.quadanor.market.apps.added")) {
                fragment.adapter.notifyDataSetChanged();
            }
            else if (intent != null && intent.getAction().equals("com.quadanor.market.apps.removed")) {
                fragment.adapter.notifyDataSetChanged();
            }
            else if (intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                if (MarketHelper.isNetworkAvailable(fragment.context)) {
                    // In the handler, 6 removes the retry footer and may schedule a load, while 7
                    // adds the footer back when rows exist.
                    fragment.handler.sendEmptyMessage(6);
                }
                else {
                    fragment.handler.sendEmptyMessage(7);
                }
            }
        }
        catch (RuntimeException localRuntimeException) {
        }
    }

    final AppsSampleFragment fragment;
}
