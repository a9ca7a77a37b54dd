/*
 * Handles the action button of an AppListAdapter3 row. It finds the row's holder, reads the item
 * position from the button's tag, and looks up the installed app by package and the download by
 * downloadUrl. An installed app with no download is launched, and an app with neither starts a new
 * download task. An existing download is handled by status: 1 and 2 call deleteDownload, and 3
 * installs the saved apk or clears the record. Status 4 calls toggleDownload, 5, 7 and 8 go back
 * through prepareDownload, and 6 launches the package.
 */
package com.quadanor.market.ctrl;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;

final class ItemActionListener2 implements View.OnClickListener {

    final AppListAdapter3 adapter;

    ItemActionListener2(AppListAdapter3 adapter3) {
        adapter = adapter3;
    }

    @Override
    public final void onClick(View view) {
        // The row root is taken two parents above the button; nothing happens when getHolder
        // returns no holder for it.
        View view1 = (View) view.getParent().getParent();
        ItemViewHolder2 itemViewHolder2 = AppListAdapter3.getHolder(adapter, view1);
        if (itemViewHolder2 != null) {
            // The icon is searched only in the button's direct parent, so it can be null.
            ImageView barView = (ImageView) ((View) view.getParent())
                    .findViewById(R.id.item_icon);
            // The tag holds the row position as text; "4" selects apps.get(4), and a non-numeric
            // tag makes Integer.valueOf throw.
            int pos = Integer.valueOf(
                    view.getTag().toString()).intValue();
            AppInfo appInfo = (AppInfo) adapter.apps
                    .get(pos);
            if (appInfo != null) {
                InstalledApp installedApp = adapter.app
                        .getAppInfo(appInfo.packageName);
                DownloadInfo downloadInfo = (DownloadInfo) adapter.app
                        .getDownloads().get(appInfo.downloadUrl);
                // An installed app counts as openable only while it has no download record; a null
                // launch intent quietly does nothing.
                if (installedApp != null
                        && downloadInfo == null) {
                    Intent intent = adapter.context
                            .getPackageManager()
                            .getLaunchIntentForPackage(
                                    installedApp.packageName);
                    if (intent != null) {
                        adapter.context.startActivity(intent);
                    }
                } else if (downloadInfo == null) {
                    // The last argument is true when the device's SDK_INT is below the app's
                    // minSdkVersion, such as 19 against 21; a null task skips preparation.
                    DownloadInfo downloadinfo = AppListAdapter3
                            .createDownloadTask(
                                    adapter, appInfo);
                    if (downloadinfo != null) {
                        AppListAdapter3
                                .prepareDownload(
                                        adapter,
                                        downloadinfo,
                                        itemViewHolder2,
                                        barView,
                                        true,
                                        Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                    }
                } else {
                    // Statuses 1 and 2 share one branch: networkPause is cleared before
                    // deleteDownload, and the row is then rebound.
                    switch (downloadInfo.loadStatus) {
                    case 1:
                    case 2:
                        downloadInfo.networkPause = false;
                        adapter.deleteDownload(downloadInfo);
                        adapter.updateHolder(itemViewHolder2, downloadInfo);
                        break;
                    case 3:
                        // The apk is looked for at APP_DIR_PATH plus the download's name plus
                        // ".apk". If the file is missing, the record is dropped by apkPath from
                        // the database and the application, the row shows its action view again,
                        // and a toast reports it.
                        String apkPath = MarketHelper.APP_DIR_PATH
                                + downloadInfo.name + ".apk";
                        if (FileUtils.exists(apkPath)) {
                            MarketHelper.installApk(adapter.context,
                                    apkPath);
                            break;
                        }
                        adapter.downloadManager.deleteByApkPath(downloadInfo.apkPath);
                        adapter.app
                                .removeDownload(downloadInfo.apkPath);
                        itemViewHolder2.progressContainer
                                .setVisibility(View.INVISIBLE);
                        itemViewHolder2.actionContainer
                                .setVisibility(View.VISIBLE);
                        Toast.makeText(adapter.context,
                                R.string.toast_install_file_not_found,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        // Status 4 calls toggleDownload only when external storage is mounted;
                        // otherwise a toast is the only effect.
                        if (!Environment.getExternalStorageState().equals(
                                "mounted")) {
                            Toast.makeText(
                                    adapter.context,
                                    R.string.toast_install_no_sdcard,
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        adapter.toggleDownload(downloadInfo);
                        adapter.updateHolder(itemViewHolder2, downloadInfo);
                        break;
                    case 5:
                    // Statuses 5 and 7 retry through prepareDownload with the warning flag false;
                    // status 8 below passes true.
                    case 7:
                        AppListAdapter3
                                .prepareDownload(
                                        adapter,
                                        downloadInfo,
                                        itemViewHolder2,
                                        barView,
                                        false,
                                        Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                        break;
                    case 6:
                        // The download's type is filled from the AppInfo only when it has none.
                        if (downloadInfo.type == null) {
                            downloadInfo.type = appInfo.type;
                        }
                        // Any exception while launching is caught and ignored, and a missing
                        // launch intent starts nothing.
                        try {
                            Intent launchIntent = adapter.context
                                    .getPackageManager()
                                    .getLaunchIntentForPackage(
                                            downloadInfo.packageName);
                            if (launchIntent != null) {
                                adapter.context
                                        .startActivity(launchIntent);
                            }
                        } catch (Exception e) {
                            // the installed app could not be launched; nothing else to do
                        }
                        break;
                    case 8:
                        AppListAdapter3
                                .prepareDownload(
                                        adapter,
                                        downloadInfo,
                                        itemViewHolder2,
                                        barView,
                                        true,
                                        Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }
}
