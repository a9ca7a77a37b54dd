/*
 * Decides what a tap on an app's action button does, based on whether a download task exists for
 * its URL and whether its package is installed. With no task, an installed app is launched;
 * otherwise a new task is created and resumed, with a warning flag set when the device SDK is
 * below the app's minSdkVersion. With a task, its loadStatus selects pause, install or cleanup,
 * launch, or resume. The owner's row is refreshed after each pause or cleanup.
 */
package com.quadanor.market.ctrl;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;

final class DownloadClickListener implements View.OnClickListener {

    final AppGridAdapter2 owner;
    final AppInfo app;

    DownloadClickListener(AppGridAdapter2 owner, AppInfo app) {
        this.owner = owner;
        this.app = app;
    }
    @Override
    public final void onClick(View v) {
        
        // 解析下载列表中的下载状态
            DownloadInfo task = owner.app.getDownload(app.downloadUrl);
            // Installed apps are looked up by package name, while tasks are looked up by download
            // URL.
            InstalledApp installed = owner.app.getAppInfo(app.packageName); //根据包名判断系统中是否安装了此应用
            
            // The installed check runs only when no task exists, so an existing task takes
            // priority even if the package is installed.
            if (task == null) {
                // 已安装则直接启动应用
                if (installed != null) {
                    // 启动应用
                    MarketHelper.launchApp(owner.context, installed.packageName);
                    return;
                }
                //如果手机系统版本大于等于要下载的资源最低版本则不弹框
                boolean noWarning = false;

                // For example, SDK 19 with a minSdkVersion of 21 leaves noWarning false, so the
                // flag passed to resumeDownload is true.
                if (Build.VERSION.SDK_INT >= app.minSdkVersion) {
                    noWarning = true;
                }
                // 下载任务不存在 创建任务
                task = owner.createDownloadTask(app);
                //是否显示下载警告框
                AppGridAdapter2.resumeDownload(owner, task, !noWarning);
                return;

            } else {
                switch (task.loadStatus) {
                // Statuses 1 and 2 pause through the application object, while status 4 pauses
                // through the owner.
                case 1:
                case 2:
                    owner.app.pauseDownload(task);
                    owner.refreshItemById(task.apkPath, task.loadStatus);
                    break;
                // The apk path is rebuilt from APP_DIR_PATH and the task name, so a missing file
                // turns the tap into cleanup with a toast instead of an install.
                case 3:
                    // 安装文件可能被删除
                    String path = MarketHelper.APP_DIR_PATH + task.name + ".apk";
                    // 文件不存在
                    if (!FileUtils.exists(path)) {
                        // 删除记录
                        DatabaseManager2.getInstance(owner.context).deleteByApkPath(task.apkPath);
                        // 删除内存缓存列表
                        owner.app.removeDownload(task.apkPath);
                        // This refresh runs after the task has been removed and uses its old path
                        // and status.
                        owner.refreshItemById(task.apkPath, task.loadStatus);
                        Toast.makeText(owner.context, R.string.warning_file_not_exist, Toast.LENGTH_SHORT).show();
                    } else {
                        // 安装应用
                        MarketHelper.installApk(owner.context, path);
                    }
                    break;
                case 4:
                	owner.pauseDownload(task);
                    owner.refreshItemById(task.apkPath, task.loadStatus);
                    break;
                case 6: //打开应用
                    // 打开应用 启动应用
                    MarketHelper.launchApp(owner.context, task.packageName);
                    break;
                // Status 8 and every status not listed, such as 0, 5 or 7, resume with the same
                // SDK-based warning rule used for new tasks.
                case 8:
                	AppGridAdapter2.resumeDownload(owner, task, !(Build.VERSION.SDK_INT >= app.minSdkVersion));
                    break;

                default:
                	AppGridAdapter2.resumeDownload(owner, task, !(Build.VERSION.SDK_INT >= app.minSdkVersion));
                    break;
                }
            }
       
    }

}
