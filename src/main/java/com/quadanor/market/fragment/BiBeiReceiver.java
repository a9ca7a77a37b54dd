/*
 * Routes broadcasts to the must-have fragment. Download events go to its static handler, and app
 * added or removed events make the list adapter redraw. Connectivity changes post message 6 when
 * the network is available and message 7 when it is not.
 */
package com.quadanor.market.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadanor.market.ctrl.MarketHelper;

final class BiBeiReceiver extends BroadcastReceiver {
    final AppBiBeiFragment fragment;

    BiBeiReceiver(AppBiBeiFragment fragment){ this.fragment=fragment; }
    public final void onReceive(Context context, Intent intent) {
        // Any RuntimeException is dropped silently. This includes a NullPointerException from an
        // intent with no action reaching the first three equals calls.
        try{
            if ( (intent != null) && (intent.getAction().equals("com.download.activities.Download")) ) { AppBiBeiFragment.handleBroadcast(fragment, intent); }
            else if ( (intent != null) && (intent.getAction().equals("com.quadanor.market.apps.added")) ) { fragment.listAdapter.notifyDataSetChanged(); }
            else if ( (intent != null) && (intent.getAction().equals("com.quadanor.market.apps.removed")) ) { fragment.listAdapter.notifyDataSetChanged(); }
            else if ( (intent != null) && ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) ){
                if (MarketHelper.isNetworkAvailable(fragment.context)) { fragment.handler.sendEmptyMessage(6); }
                else { fragment.handler.sendEmptyMessage(7); }
            }
        }catch(RuntimeException e) { }
    }
}
