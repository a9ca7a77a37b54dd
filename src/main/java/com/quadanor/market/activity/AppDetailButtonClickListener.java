/*
 * Handles the two buttons of an AppDetailActivity confirmation dialog for one DownloadInfo,
 * dismissing the dialog first. The negative button cancels the download through the app object and
 * deletes its row by apk path, unless loadStatus is 8. The positive button passes the info to
 * AppDetailActivity.startDownloadFor and then refreshes the status display.
 */
package com.quadanor.market.activity;

import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

final class AppDetailButtonClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    final DownloadInfo info;

    AppDetailButtonClickListener(AppDetailActivity activity, DownloadInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
        }
        switch (v.getId()) {
        case R.id.negative:
            activity.confirmDialog.dismiss();
            if (info.loadStatus != 8) {
                activity.app.cancelDownload(info);
                activity.downloadStore.deleteByApkPath(info.apkPath);
            }
            break;
        case R.id.positive:
            // The positive button resumes the download and redraws the status for the same info.
            AppDetailActivity.startDownloadFor(activity, info);
            activity.updateStatus(info);
            break;
        }
    }
}
