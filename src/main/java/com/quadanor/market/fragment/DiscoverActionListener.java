/*
 * Handles the two buttons of a download dialog for one download record. The negative button
 * dismisses the dialog and, unless the status is 8, removes the download and deletes its stored
 * record by APK path. The positive button clears the network-pause flag and restarts the download.
 * It then refreshes the rows that match by URL in remove mode, or updates the given row holder
 * otherwise.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

final class DiscoverActionListener implements View.OnClickListener {
    final OldDisCoverFragment fragment;
    final DownloadInfo item;
    final boolean removeMode;
    final DiscoverItemHolder holder;
    final String key;
    /**
     * The position is fixed at -1, and it is the value updateAppHolder always receives from here.
     */
    final int position=-1;

    DiscoverActionListener(OldDisCoverFragment fragment,DownloadInfo item,boolean removeMode, DiscoverItemHolder holder,String key){ this.fragment=fragment; this.item=item; this.removeMode=removeMode; this.holder=holder; this.key=key; }
    public final void onClick(View v) {
        // The dialog is closed before either button's action runs.
        if (fragment.progressDialog != null) fragment.progressDialog.dismiss();
        switch ( v.getId() ) {
            case R.id.negative:
                fragment.progressDialog.dismiss();
                if (item.loadStatus != 8) {
                    fragment.app.removeDownload(item.apkPath);
                    fragment.taskStore.deleteByApkPath(item.apkPath);
                }
                break;
            case R.id.positive:
                item.networkPause = false;
                fragment.startDownload(item);
                // Remove mode refreshes by URL and returns, so the holder is not updated directly.
                if (this.removeMode) {
                    fragment.refreshByUrl(item.apkPath);
                    return;
                }
                fragment.updateAppHolder(this.holder, item, this.key, this.position);
                break;
        }
    }
}
