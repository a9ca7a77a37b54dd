/*
 * Refreshes an AppClassActivity's download icon when a download broadcast arrives. Two actions are
 * handled: the download action, skipped when its type extra is 0, and the update-size change
 * action. Both recompute hasDownloads from AppClassActivity.hasDownloadTasks and pass it to
 * updateDownloadIcon.
 */
package com.quadanor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载数量发生变化监听
 * 
 */
final class AppClassDownloadReceiver extends BroadcastReceiver {
    final AppClassActivity activity;

    AppClassDownloadReceiver(AppClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent != null && intent.getAction().equals("com.download.activities.Download")) {
            // A broadcast without a type extra reads as -1, which is not 0, so it still refreshes
            // the icon.
            int type = intent.getIntExtra("type", -1);

            if (type == 0) {
                return;
            }

            activity.hasDownloads = AppClassActivity.hasDownloadTasks();
            activity.updateDownloadIcon(activity.hasDownloads);
        }

        if (intent != null && "com.quadanor.market.updatesize_change".equals(intent.getAction())) {
            activity.hasDownloads = AppClassActivity.hasDownloadTasks();
            activity.updateDownloadIcon(activity.hasDownloads);
        }
    }
}
