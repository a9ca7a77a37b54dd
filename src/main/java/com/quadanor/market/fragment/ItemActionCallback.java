/*
 * Reacts to the two buttons of the app-info dialog opened from a list item. onCancel drives the
 * update download: it installs a finished APK, drops the task when the file is gone, leaves
 * statuses 1 and 2 alone, and otherwise starts the download. onConfirm toggles the update's
 * ignored state. When a download record exists, the flag is also written to it and an update-size
 * broadcast is sent; without a record, only UpdatePrefs changes. Both onConfirm paths re-sort the
 * apps and refresh the adapter.
 */
package com.quadanor.market.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.AppInfoDialogListener;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.util.UpdatePrefs;

final class ItemActionCallback implements AppInfoDialogListener {

  ItemActionCallback(ItemClickListener paramItemClickListener) {
    owner = paramItemClickListener;
  }

  @Override
  public final void onCancel(InstalledApp installedApp) {
    if (installedApp.updateInfo != null) {
      DownloadInfo download = owner.fragment.app
          .getDownload(installedApp.updateInfo.downloadUrl);

      if (download != null) {
        // Statuses 1 and 2 do nothing, 3 tries to install, and every other value starts the
        // download again.
        switch (download.loadStatus) {
          case 1:
          case 2:
            break;
          case 3:
            String apkPath = MarketHelper.APP_DIR_PATH + download.name + ".apk";
            if (FileUtils.exists(apkPath)) {
              MarketHelper.installApk(owner.fragment.context, apkPath);
            } else {
              // When the APK file is missing, both the stored task and the in-memory record are
              // removed by APK path so a later attempt starts from scratch, and the user is told
              // the package is invalid.
              owner.fragment.taskStore.deleteByApkPath(download.apkPath);
              owner.fragment.app.removeDownload(download.apkPath);
              Toast.makeText(owner.fragment.context, R.string.installed_apk_invalid, Toast.LENGTH_SHORT).show();
            }
            break;
          default:
            owner.fragment.startDownload(download);
        }
      } else {
        // No record yet: a new task is built from the update info.
        owner.fragment.startDownload(MarketUtils.convertItem(owner.fragment.context, installedApp.updateInfo));
      }
    }
  }

  @Override
  public final void onConfirm(InstalledApp installedApp) {
    // Uses the download record for the update when one exists.
    DownloadInfo download = installedApp.updateInfo != null
        ? owner.fragment.app.getDownload(installedApp.updateInfo.downloadUrl) : null;
    if (download != null) {
      if (!UpdatePrefs.isIgnoredUpdate(owner.fragment.context,
          download.packageName)) {
        download.ignoreStatus = 1;
        UpdatePrefs.addIgnoredUpdate(owner.fragment.context,
            download.packageName);
      } else {
        download.ignoreStatus = 0;
        UpdatePrefs.removeIgnoredUpdate(owner.fragment.context,
            download.packageName);
      }
      owner.fragment.app
          .saveDownload(download);
      InstalledManagerFragment.applySort(owner.fragment,
          owner.fragment.apps);
      owner.fragment.adapter.refresh();
      Intent localIntent = new Intent(
          "com.quadanor.market.updatesize_change");
      owner.fragment.context.sendBroadcast(localIntent);
    } else {
      if (!UpdatePrefs.isIgnoredUpdate(owner.fragment.context,
          installedApp.packageName)) {
        UpdatePrefs.addIgnoredUpdate(owner.fragment.context,
            installedApp.packageName);
      } else {
        UpdatePrefs.removeIgnoredUpdate(owner.fragment.context,
            installedApp.packageName);
      }
      InstalledManagerFragment.applySort(owner.fragment,
          owner.fragment.apps);
      owner.fragment.adapter.refresh();
    }
  }

  final ItemClickListener owner;
}
