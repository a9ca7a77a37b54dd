/*
 * Handles the two buttons of the task dialog in InstalledManagerFragment. Any click dismisses the
 * dialog. Negative removes the task from memory and from the store unless its status is 8.
 * Positive clears networkPause, starts the download and redraws the row keyed by apkPath.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

final class InstalledTaskMenuListener implements View.OnClickListener {

    final InstalledManagerFragment fragment;

    final DownloadInfo task;

    InstalledTaskMenuListener(InstalledManagerFragment fragment, DownloadInfo task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.dialog3 != null)
            fragment.dialog3.dismiss();
        switch (view.getId()) {
            case R.id.negative:
                // This call dereferences dialog3 without a null check, unlike the check above.
                fragment.dialog3.dismiss();
                if (task.loadStatus != 8) {
                    fragment.app.removeDownload(task.apkPath);
                    fragment.taskStore.deleteByApkPath(task.apkPath);
                }
                break;
            case R.id.positive:
                task.networkPause = false;
                fragment.startDownload(task);
                fragment.adapter.refreshItem(task.apkPath);
                break;
        }
    }
}
