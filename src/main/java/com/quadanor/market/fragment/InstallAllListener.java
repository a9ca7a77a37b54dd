/*
 * Handles an install-all click by walking every installed app that has an update not marked
 * ignored and acting on its existing download record. Records in status 8 or 4 are started again
 * through the fragment. Records in status 3 with a newer version code are installed from the APK
 * in the app directory if that file exists. Apps with no record, or whose update needs a higher
 * SDK level than the device, are skipped.
 */
package com.quadanor.market.fragment;

import android.os.Build;
import android.view.View;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.UpdatePrefs;

import java.util.Iterator;

final class InstallAllListener implements View.OnClickListener {

  InstallAllListener(InstalledManagerFragment paramInstalledManagerFragment) {
    fragment = paramInstalledManagerFragment;
  }

  @Override
  public final void onClick(View paramView) {
    Iterator iterator = fragment.apps.iterator();
    while (iterator.hasNext()) {
      InstalledApp localInstalledApp = (InstalledApp) iterator.next();
      if (localInstalledApp.updateInfo != null
          && !UpdatePrefs.isIgnoredUpdate(fragment.context,
              localInstalledApp.packageName)) {
        Object localItem = fragment.app
            .getDownload(localInstalledApp.updateInfo.downloadUrl);

        if (localItem != null
            && (Build.VERSION.SDK_INT >= localInstalledApp.updateInfo.minSdkVersion)) {
          if (((DownloadInfo) localItem).loadStatus == 8
              || ((DownloadInfo) localItem).loadStatus == 4
              && localInstalledApp != null) {
            fragment.startDownload((DownloadInfo) localItem);
          }
          if (((DownloadInfo) localItem).loadStatus == 3
              && localInstalledApp != null) {
            // Installs only when the downloaded version is strictly newer, e.g. record 120 over
            // installed 118 installs, while equal codes do nothing.
            if (((DownloadInfo) localItem).appVersionCode > localInstalledApp.versionCode) {
              String apkPath = MarketHelper.APP_DIR_PATH
                  + ((DownloadInfo) localItem).name + ".apk";
              if (FileUtils.exists(apkPath))
                MarketHelper.installApk(fragment.context,
                    apkPath);
            }
          }
        }
      }
    }
  }

  final InstalledManagerFragment fragment;
}
