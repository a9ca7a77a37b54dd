/*
 * Forwards download, app-list and connectivity broadcasts to one AppDetailActivity. Download,
 * app-added and app-removed broadcasts each recompute whether any download is active and refresh
 * the action bar badge. Download messages of type 0, 1, 2 or 9 whose URL matches the shown app
 * also redraw the action button. Connectivity changes are posted to the activity's handler as
 * message 6 or 7.
 */
package com.quadanor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;

class MyReceiver extends BroadcastReceiver {

    /**
     * Kept for the receiver's whole lifetime; the activity unregisters this receiver in onDestroy.
     */
    final AppDetailActivity activity;

    public MyReceiver(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent != null) && (intent.getAction().equals("com.download.activities.Download"))) {
            int msgType = intent.getIntExtra("type", -1);
            // 判断是否正在下载
            boolean hasActiveTasks = AppDetailActivity.hasActiveTasks();
            AppDetailActivity.refreshBadge(activity, hasActiveTasks);
            switch (msgType) {
                case 0:
                case 1:
                case 2:
                case 9: {
                    String path = intent.getStringExtra("url");
                    // appInfo is still null on a URL launch until loading finishes, so download
                    // messages are ignored before then. Passing null makes updateStatus fetch the
                    // task again by the app's download URL.
                    if (!TextUtils.isEmpty(path) && activity.appInfo != null
                            && path.equals(activity.appInfo.downloadUrl)) {
                        activity.updateStatus((DownloadInfo) null);
                    }
                    break;
                }
            }
        } else if (intent != null
                && "com.quadanor.market.apps.added".equals(intent.getAction())) {
            // 判断是否正在下载
            boolean hasActiveTasks = AppDetailActivity.hasActiveTasks();
            AppDetailActivity.refreshBadge(activity, hasActiveTasks);

        } else if (intent != null
                && "com.quadanor.market.apps.removed".equals(intent
                .getAction())) {
            // 判断是否正在下载
            boolean hasActiveTasks = AppDetailActivity.hasActiveTasks();
            AppDetailActivity.refreshBadge(activity, hasActiveTasks);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                .getAction())) {
            // The literal codes 6 and 7 match CONNECTED_MSG and DISCONNECTED_MSG in the activity,
            // so both places must change together.
            if (MarketHelper.isNetworkAvailable(activity.context)) {
                // connected
                activity.handler.sendEmptyMessage(6);
            } else {
                // disconnected
                activity.handler.sendEmptyMessage(7);
            }
        }
    }
}
