package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

/**
 * Menu for one task. Delete removes the task from both stores unless its status is 8. Start clears
 * networkPause and starts the download again.
 */
final class InstalledTaskMenuListener implements View.OnClickListener {

    final InstalledManagerFragment fragment;

    final DownloadInfo task;

    InstalledTaskMenuListener(InstalledManagerFragment fragment, DownloadInfo task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.taskMenuDialog != null)
            fragment.taskMenuDialog.dismiss();
        switch (view.getId()) {
            case R.id.adapter_update_delete_fromlist_delete:
                // This call dereferences taskMenuDialog without a null check, unlike the check
                // above.
                fragment.taskMenuDialog.dismiss();
                if (task.loadStatus != 8) {
                    fragment.app.remove(task.apkPath);
                    fragment.taskStore.remove(task.apkPath);
                }
                break;
            case R.id.adapter_update_delete_fromlist_startdownload:
                task.networkPause = false;
                fragment.startDownload(task);
                fragment.adapter.refreshPackage(task.apkPath);
                break;
        }
    }
}
