/*
 * Handles taps on a grid cell's container by acting on the item's download record. With no record
 * it starts a new download, or it launches the app when an AppInfo exists for the package. With a
 * record it branches on loadStatus to pause, install, resume, launch or restart, and most branches
 * then repaint the cell through updateCellStatus.
 */
package com.quadanor.market.ctrl;

import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.member.AppInfo;

final class DownloadClickListener2 implements android.view.View.OnClickListener {
   final AppGridAdapter adapter;
   final ItemHolder holder;
   final AppInfo item;

   DownloadClickListener2(AppGridAdapter adapter, AppInfo item, ItemHolder holder) {
      this.adapter = adapter;
      this.item = item;
      this.holder = holder;
   }

   public final void onClick(View v) {
      // Looked up on every tap by downloadUrl, so the branch follows the current state, not the
      // state at bind time.
      DownloadInfo download = adapter.app2.getDownload(item.downloadUrl);
      if (download == null) {
         if (adapter.app2.getAppInfo(item.packageName) == null) {
            DownloadInfo task = adapter.createDownloadTask(item);
            adapter.startDownload(task);
         }else{
            String key = item.packageName;
            MarketHelper.launchApp(adapter.context2, key);
         }
      }else {
         switch (download.loadStatus) {
         case 1:
            adapter.app2.pauseDownload(download);
            adapter.updateCellStatus(holder, download, download.loadStatus, download.packageName);
            break;
         case 2:
            adapter.app2.pauseDownload(download);
            adapter.updateCellStatus(holder, download, download.loadStatus, download.packageName);
            break;
         case 3: {
            // The existence check uses a path built from APP_DIR_PATH and the record's name, while
            // the cleanup below removes entries by the record's apkPath.
            String apkPath = MarketHelper.APP_DIR_PATH + download.name + ".apk";
            if (FileUtils.exists(apkPath)) {
               MarketHelper.installApk(adapter.context2, apkPath);
               break;
            }
            // The finished apk is gone: drop the stale record.
            DatabaseManager2.getInstance(adapter.context2).deleteByApkPath(download.apkPath);
            // The record is dropped from both the database and the in-memory list before the cell
            // is repainted and the user is told the file is gone.
            adapter.app2.removeDownload(download.apkPath);
            adapter.updateCellStatus(holder, download, download.loadStatus, download.packageName);
            Toast.makeText(adapter.context2, R.string.apkdeleted, Toast.LENGTH_SHORT).show();
            break;
         }
         case 4:
            // Resume is passed false as its last argument, and the cell is repainted right away
            // from the record's current loadStatus.
            AppGridAdapter2.resumeDownload(adapter, download, false);
            adapter.updateCellStatus(holder, download, download.loadStatus, download.packageName);
            break;
         case 6:
            MarketHelper.launchApp(adapter.context2, download.packageName);
            break;
         case 8:
            adapter.startDownload(download);
            adapter.updateCellStatus(holder, download, download.loadStatus, download.packageName);
            break;
         default:
            adapter.startDownload(download);
            adapter.updateCellStatus(holder, download, download.loadStatus, download.packageName);
            break;
         }

      }
   }


}
