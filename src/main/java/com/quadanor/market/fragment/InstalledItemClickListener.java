/*
 * Handles a tap on an installed app row, whose position comes from the view's tag. An app with no
 * update info is uninstalled. Otherwise its update's download task, looked up by download URL, is
 * created, paused, resumed, requested or installed according to its status. The adapter row keyed
 * by that URL is redrawn where the state changes.
 */
package com.quadanor.market.fragment;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.util.UpdatePrefs;

final class InstalledItemClickListener implements View.OnClickListener {
    final InstalledManagerFragment fragment;

    InstalledItemClickListener(InstalledManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a decimal position string, or Integer.valueOf throws
        // NumberFormatException.
        int position = Integer.valueOf(view.getTag().toString());

        InstalledApp installedApp = ((InstalledApp) fragment.apps.get(position));
        if (installedApp.updateInfo == null) {
            InstalledApp app = (InstalledApp) fragment.apps.get(position);
            MarketHelper.uninstallApp(fragment.context, app.packageName);
            return;
        }
        AppInfo appInfo = installedApp.updateInfo;
        DownloadInfo task = (DownloadInfo) fragment.app.getDownloads().get(appInfo.downloadUrl);
        // With no task yet, external storage must be mounted ("mounted" is
        // Environment.MEDIA_MOUNTED). The new task is given status 8, registered in memory and in
        // the task store, and started.
        if (task == null) {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                Toast.makeText(fragment.context, R.string.store_not_mounted, Toast.LENGTH_SHORT).show();
                return;
            }
            task = MarketUtils.convertItem(fragment.context, appInfo);
            task.loadStatus = 8;
            fragment.app.addDownload(task);
            fragment.taskStore.saveDownloadInfo(task);
            fragment.startDownload(task);
            fragment.adapter.refreshItem(appInfo.downloadUrl);
            return;
        }
        switch (task.loadStatus) {
            // Statuses without a case below change nothing.
            default:
                return;
            case 1:
                fragment.requeueTask(task);
                fragment.removeTask(task);
                fragment.adapter.refreshItem(appInfo.downloadUrl);
                return;
            // A paused task is queued again only while storage is mounted; otherwise a toast is
            // shown and the state is kept.
            case 4:
                if (!Environment.getExternalStorageState().equals("mounted")) {
                    Toast.makeText(fragment.context, R.string.store_not_mounted, Toast.LENGTH_SHORT).show();
                    return;
                }
                fragment.queueDownload(task);
                fragment.adapter.refreshItem(appInfo.downloadUrl);
                return;
            case 5:
            case 0:
            case 7:
                // If the update is ignored, the installed app is uninstalled. Otherwise
                // requestDownload is called with false, plus whether the device is below the
                // update's minSdkVersion. For example, SDK_INT 19 with minSdkVersion 21 passes
                // true.
                if (UpdatePrefs.isIgnoredUpdate(fragment.context, task.packageName)) {
                    MarketHelper.uninstallApp(fragment.context, installedApp.packageName);
                } else {
                    InstalledManagerFragment.requestDownload(fragment, task, false, Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                    return;
                }
                break;
            case 8:
                if (UpdatePrefs.isIgnoredUpdate(fragment.context, task.packageName)) {
                    MarketHelper.uninstallApp(fragment.context, installedApp.packageName);
                    return;
                }
                // Same check as above, but status 8 passes true as the third argument.
                InstalledManagerFragment.requestDownload(fragment, task, true, Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                return;
            case 3:
                if (UpdatePrefs.isIgnoredUpdate(fragment.context, task.packageName)) {
                    MarketHelper.uninstallApp(fragment.context, installedApp.packageName);
                    return;
                }
                MarketHelper.isInstallPhone(fragment.context);
                // An existing .apk is handed to the installer. If it is missing, the task is
                // removed from the store and from memory, the row is redrawn and an error toast is
                // shown.
                String apk = MarketHelper.APP_DIR_PATH + task.name + ".apk";
                if (FileUtils.exists(apk)) {
                    MarketHelper.installApk(fragment.context, apk);
                    return;
                }
                fragment.taskStore.deleteByApkPath(task.apkPath);
                fragment.app.removeDownload(task.apkPath);
                fragment.adapter.refreshItem(appInfo.downloadUrl);
                Toast.makeText(fragment.context, R.string.app_file_error_relogin, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
