/*
 * Keeps the market's download records, in-memory app data and update lists in step with package
 * installs and removals reported through start intents. The added action marks the package's
 * download record with status 6 and resets its thread progress, and may delete the downloaded apk.
 * It then caches fresh installed-app data, drops the package from the update and pending lists,
 * broadcasts the change and starts the filter update service. The removed action clears the
 * package from shared preferences and the app cache, deletes or resets its download record,
 * updates the list and broadcasts the change. Both paths post updateTask on the handler 3000 ms
 * later; binding is not supported.
 */
package com.quadanor.market;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.member.PackageSizeQuery;
import com.quadanor.market.util.UpdatePrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BackgroundService extends Service{
    /**
     * Set to the service itself in onCreate, so it is null until the service has been created.
     */
    Context context;
    DatabaseManager2 downloadManager = null;
    MyApplication application;
    PackageSizeQuery memberHelper;
    /**
     * Delay in milliseconds before updateTask runs after an added or removed action has been
     * handled.
     */
    private final int delayMillis = 3000;
    Runnable updateTask = new StopServiceRunnable(this);
    /**
     * Created with no explicit Looper, so it uses the looper of the thread that constructs the
     * service.
     */
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // Each dependency is created only when still null, so it is set up at most once per
        // service instance.
        if (application == null) {
            application = MyApplication.getInstance();
        }
        if (downloadManager == null) {
            downloadManager = DatabaseManager2.getInstance(context);
        }
        if (memberHelper == null) {
            memberHelper = new PackageSizeQuery(context);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips both actions and only the base class result is returned.
        if (intent != null) {
            //保证之前的超时的退出的操作被自动的撤销
            handler.removeMessages(delayMillis);

            String packageName = intent.getStringExtra("package");
            String action = intent.getAction();
            //安装完成
            if ("com.quadanor.market.apps.added_service".equals(action)) {
                //增加下载索引的完成状态
                downloadManager.updateStatus("package", packageName, "loadstatus", String.valueOf(6));
                // The row is read back after the status update, so the copy already reflects
                // status 6 before it is set again in memory.
                DownloadInfo downloadInfo = downloadManager.getDownloadInfo(packageName);

                if (downloadInfo != null) {
                    downloadInfo.loadStatus = 6;
                    downloadInfo.networkPause = false;

                    application.saveDownload(downloadInfo);

                    // A single thread entry, thread 0 with length 0, is saved with status 6 and
                    // replaces any stored per-thread progress.
                    Map<Integer, Long> map = new HashMap<Integer, Long>();
                    map.put(0, 0l);

                    downloadManager.saveDownloadThreads(downloadInfo, map, downloadInfo.loadStatus);

                    MarketHelper.cancelNotification(context, downloadInfo.apkPath);


                    if (MarketHelper.isDeleteSettingOn(context)) {
                        MarketHelper.isInstallPhone(context);
                        // The apk path is rebuilt from APP_DIR_PATH and the record's name plus
                        // ".apk", rather than taken from apkPath.
                        FileUtils.deleteFile(MarketHelper.APP_DIR_PATH
                                + downloadInfo.name + ".apk");
                    }
                }

                //所有应用的内存数据建立
                if (application.getAppInfos() != null) {
                    InstalledApp lastData = new InstalledApp();

                    //根据相应的包名查找其版本和大小
                    String[] packageInfo = memberHelper
                            .getPackageSizes(packageName);
                    //根据包名读取相应的应用程序的相应信息
                    InstalledApp apps = MarketHelper.getInstalledAppInfo(
                            context, packageName);

                    lastData.versionCode = apps.versionCode;
                    lastData.type = apps.type;
                    lastData.packageName = packageName;
                    lastData.versionName = apps.versionName;
                    lastData.sizeText = packageInfo[0];
                    // For example, "12MB" becomes "12" and then the size 12. Integer.valueOf needs
                    // a whole number once the suffix is removed.
                    packageInfo[1] = packageInfo[1].replace("MB", "");
                    lastData.size = Integer.valueOf(packageInfo[1]);

                    long time = System.currentTimeMillis();
                    // Stores only the day of installation, formatted from the current time in the
                    // default time zone.
                    String installDate = new SimpleDateFormat("yyyy-MM-dd")
                            .format(new Date(time));
                    lastData.installDate = installDate;
                    lastData.name = apps.name;

                    application.putAppInfo(packageName, lastData);

                    //移除在更新列表里面的对应的包名内容
                    List<AppInfo> updateApps = application.getAppList();
                    if (updateApps != null) {
                        int updateAppsSize = updateApps.size();
                        if (updateAppsSize > 0) {
                            for (int j = 0; j < updateAppsSize; j++) {
                                if (updateApps.get(j).packageName
                                        .equals(packageName)) {
                                    // A listed update is dropped only if its versionCode is not
                                    // newer than the version just installed, so an older install
                                    // keeps its update entry.
                                    if (updateApps.get(j).versionCode <= lastData.versionCode) {
                                        updateApps.remove(j);
                                        //保存数目
                                        UpdatePrefs.saveUpdateCount(context, updateApps.size());
                                        // The loop bound was read before the removal, so stopping
                                        // here avoids indexing past the shrunken list; only the
                                        // first match is handled.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                ArrayList<AppInfo> appInfos = application.getPendingList();
                if (appInfos != null) {
                    Logger.log("tag",
                            "tree this is before add size:" + appInfos.size());
                    // Iterator.remove lets every matching entry be dropped during the walk without
                    // a ConcurrentModificationException.
                    Iterator<AppInfo> iterator = appInfos.iterator();
                    while (iterator.hasNext()) {
                        AppInfo appInfo = iterator.next();

                        String renewingPackage = appInfo.packageName;

                        if (renewingPackage.equals(packageName)) {
                            iterator.remove();
                        }
                    }
                }

                //发送安装完成的广播
                Intent broadcast = new Intent("com.quadanor.market.apps.added");
                broadcast.putExtra("package_name", packageName);
                context.sendBroadcast(broadcast);

                //启动更新过滤服务
                Intent filterIntent = new Intent("com.quadanor.market.filter_update_service").setPackage(context.getPackageName());
                context.startService(filterIntent);

                //发送超时的退出
                handler.postDelayed(updateTask, delayMillis);

            }

            if ("com.quadanor.market.apps.removed_service".equals(action)) {
                //删除卸载的应用程序的相应的信息
                handlePackageRemoved(packageName);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the removed action and undoes the package's traces in preferences, the app cache,
     * the download records and the update list.
     */
    private void handlePackageRemoved(String packageName) {
        final Context context = this.context;
        if (packageName != null && packageName.length() != 0) {
            final SharedPreferences prefs = context.getSharedPreferences(
                    "update_util", Context.MODE_PRIVATE);
            final String packages = prefs
                    .getString("packages", "");
            // Entries in "packages" are wrapped in angle brackets, so removing "<com.a>" from
            // "<com.a><com.ab>" leaves "<com.ab>" untouched. commit writes synchronously before
            // the next step.
            final String flag = new StringBuilder().append("<")
                    .append(packageName).append(">").toString();
            prefs.edit()
                    .putString("packages", packages.replace(flag, ""))
                    .commit();
        }

        if (application.getAppInfos() != null) {
            application.removeAppInfo(packageName);
        }
        // 在删除应用程序的时候，自动把相应的下载内容移除
        DownloadInfo runningData = downloadManager
                .getDownloadInfo(packageName);
        if (runningData != null) {
            // A record in status 8 is deleted outright, both from the application and by package
            // in the database.
            if (8 == runningData.loadStatus) {
                application.removeDownload(runningData.apkPath);
                downloadManager.deleteByPackage(packageName);
            } else {
                if (!TextUtils.isEmpty(runningData.apkPath)) {

                    // Status 3 is kept as it is, and any other status becomes 7. The in-memory
                    // copy is saved only when the record has an apk path.
                    if (3 != runningData.loadStatus) {
                        runningData.loadStatus = 7;
                    }

                    runningData.loadLength = 0;
                    application.saveDownload(runningData);
                }
                // 新增当前的进度为0
                // 保存当前的线程信息
                HashMap<Integer, Long> threadInfos = new HashMap<Integer, Long>();
                int threadId = 0;
                long downloadLength = 0l;
                threadInfos.put(threadId, downloadLength);
                // Always saves a single zeroed thread entry with the record's current status, even
                // when no apk path was present.
                downloadManager.saveDownloadThreads(runningData, threadInfos,
                        runningData.loadStatus);
            }
        }

        // 从更新列表中移除对应的包
        List<AppInfo> updateApps = application.getAppList();

        if (updateApps != null) {
            int updateAppsSize = updateApps.size();
            if (updateAppsSize > 0) {
                for (int j = 0; j < updateAppsSize; j++) {

                    if (updateApps.get(j).packageName.equals(packageName)) {
                        // The break below is needed because the size was cached before removal.
                        // Unlike the install path, this removes the entry regardless of version.
                        updateApps.remove(j);

                        //保存数目
                        UpdatePrefs.saveUpdateCount(this.context, updateApps.size());
                        break;
                    }

                }
            }
        }

        //发送卸载完成的广播
        Intent broadcast = new Intent("com.quadanor.market.apps.removed");
        broadcast.putExtra("package_name", packageName);
        this.context.sendBroadcast(broadcast);

        //发送超时的退出
        handler.postDelayed(updateTask, delayMillis);
    }


}
