/*
 * Applies the network state to every download in the application's map. Offline, a download with
 * status 4 or a network pause gets a type-3 download broadcast carrying its apk path. Online with
 * resumeAll, a download with status 2 or a network pause has the pause flag cleared and is
 * restarted. Online without resumeAll, a download with status 1 or 2 is marked network-paused with
 * status 4 and paused. Every entry is then written back with addDownload.
 */
package com.quadanor.market.activity;

import android.content.Intent;

import com.quadanor.market.MyApplication;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;

import java.util.Map;

final class DownloadStateRunnable implements Runnable {

  final AppSettings settings;
  final boolean resumeAll;

  DownloadStateRunnable(AppSettings settings, boolean resume) {
    this.settings = settings;
    this.resumeAll = resume;
  }

  @Override
  public void run() {
    final Map<String, DownloadInfo> downloads = MyApplication.getInstance().getDownloads();
    for(String path: downloads.keySet()) {
      final DownloadInfo info = downloads.get(path);
      // Connectivity is checked again for each entry, so a change during the loop can split
      // entries between the branches.
      if (!MarketHelper.isNetworkConnected(settings.context)) {
        if(info.loadStatus == 4 || info.networkPause) {
          Intent intent = new Intent("com.download.activities.Download");
          intent.putExtra("type", 3);
          intent.putExtra("url", info.apkPath);
          settings.context.sendBroadcast(intent);
        }
      } else {
        if (resumeAll) {
          if (info.loadStatus == 2 || info.networkPause) {
            if(info.networkPause) info.networkPause = false;
            MyApplication.getInstance().startDownload(info);
          }
        } else {
          if (info.loadStatus == 2
              || info.loadStatus == 1) {
            info.networkPause = true;
            info.loadStatus = 4;
            MyApplication.getInstance().pauseDownload(info);
          }
        }
      }
      // Runs for every entry, including ones no branch changed.
      MyApplication.getInstance().addDownload(info);
    }
  }

}
