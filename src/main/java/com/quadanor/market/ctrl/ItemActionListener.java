/*
 * Handles taps on a row's action button in an AppListAdapter2 list. It rebuilds the row holder
 * from the button's grandparent, takes the icon from the button's parent and the list position
 * from the button's tag. It then looks up whether the app is installed and whether a download
 * record exists under its download URL. An installed app with no record is launched, and an app
 * with no record gets a new one that goes through requestDownload with the SDK check. Otherwise
 * the record's loadStatus picks the action: cancel, install the saved APK, restart, resume or
 * launch. After most actions refreshState redraws the row.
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

final class ItemActionListener implements View.OnClickListener {

    final AppListAdapter2 adapter;

    ItemActionListener(AppListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        // The button sits two levels below the row view, so the grandparent is the row that
        // buildHolder reads its holder from.
        View parentView = (View) ((View) paramAnonymousView.getParent()).getParent();
        ItemViewHolder holder = AppListAdapter2.buildHolder(this.adapter, parentView);
        if (holder == null) {
            return;
        }

        ImageView imageView = (ImageView) ((View) paramAnonymousView.getParent())
                .findViewById(R.id.icon);
        // The tag is the decimal row position written when the row was bound; for example "4"
        // selects items.get(4).
        int i = Integer.valueOf(paramAnonymousView.getTag().toString()).intValue();
        AppInfo appInfo = (AppInfo) this.adapter.items.get(i);

        if (appInfo == null) {
            return;
        }
        InstalledApp installedApp = this.adapter.application.getAppInfo(appInfo.packageName);
        // The record lookup is keyed by downloadUrl, the same key the adapters use when drawing
        // the row.
        DownloadInfo downloadInfo = (DownloadInfo) this.adapter.application.getDownloads().get(appInfo
                .downloadUrl);

        // installed and not being downloaded: launch it
        if ((installedApp != null) && (downloadInfo == null)) {
            Intent localIntent = this.adapter.context.getPackageManager()
                    .getLaunchIntentForPackage(installedApp.packageName);
            // getLaunchIntentForPackage returns null for a package with no launcher activity, and
            // then the tap does nothing.
            if (localIntent != null) {
                this.adapter.context.startActivity(localIntent);
            }
            return;
        }
        if (downloadInfo == null) {
            downloadInfo = AppListAdapter2.createDownloadInfo(this.adapter, appInfo);
            if (downloadInfo == null) {
                return;
            }
            // With the check on, requestDownload asks for confirmation when the device is older
            // than the app needs; for example, SDK 19 against minSdkVersion 21 passes true.
            AppListAdapter2.requestDownload(this.adapter, downloadInfo, holder, imageView, true,
                    Build.VERSION.SDK_INT < appInfo.minSdkVersion);
            return;
        }
        switch (downloadInfo.loadStatus) {
            // For statuses 1 and 2 the pause flag is cleared before cancelDownload, then the row
            // is redrawn.
            case 1:
            case 2:
                downloadInfo.networkPause = false;
                this.adapter.cancelDownload(downloadInfo);
                AppListAdapter2.refreshState(adapter, holder, downloadInfo);// 根据当前下载状态更新界面
                break;
            case 3:
                // The APK is expected at APP_DIR_PATH plus the record's name plus ".apk"; a name
                // of "Foo" gives APP_DIR_PATH + "Foo.apk".
                String localObject = MarketHelper.APP_DIR_PATH + downloadInfo.name
                        + ".apk";
                if (FileUtils.exists(localObject)) {
                    MarketHelper.installApk(this.adapter.context, localObject);
                } else {
                    // 文件不存在
                    this.adapter.downloadStore.deleteByApkPath(downloadInfo
                            .apkPath);
                    this.adapter.application.removeDownload(downloadInfo.apkPath);

                    holder.progressPanel.setVisibility(View.INVISIBLE);
                    holder.actionPanel.setVisibility(View.VISIBLE);
                    Toast.makeText(this.adapter.context, R.string.tip_file_not_exist,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
            case 7:
                // Statuses 5 and 7 restart through requestDownload with the SDK check off, so no
                // confirmation dialog is shown.
                AppListAdapter2.requestDownload(this.adapter, downloadInfo, holder, imageView, false,
                        Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                break;
            // Status 4 resumes only when external storage is mounted; otherwise a toast is shown
            // and the record stays as it is.
            case 4:
                boolean mounted = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
                if (mounted) {
                    this.adapter.handlePauseDownload(downloadInfo);
                    AppListAdapter2.refreshState(adapter, holder, downloadInfo);
                } else {
                    Toast.makeText(this.adapter.context, R.string.tip_sd_card_missing,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                // A missing type on the record is filled from the AppInfo before launching.
                if (downloadInfo.type == null) {
                    downloadInfo.type = appInfo.type;
                }
                try {
                    Intent localIntent = adapter.context.getPackageManager()
                            .getLaunchIntentForPackage(downloadInfo.packageName);
                    if (localIntent != null) {
                        adapter.context.startActivity(localIntent);
                        return;
                    }
                } catch (Exception localException) {
                }
                break;
            case 8:
                // 等待安装
                AppListAdapter2.requestDownload(this.adapter, downloadInfo, holder, imageView, true,
                        Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                break;
            default:
                break;
        }
    }
}
