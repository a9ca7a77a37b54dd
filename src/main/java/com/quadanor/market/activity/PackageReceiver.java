/*
 * Reacts to package add, remove and replace broadcasts. For add and remove it hands the package
 * name to BackgroundService under separate actions; for replace it updates the download database
 * directly. Every broadcast first starts WebService and fills the helper fields on first use.
 * Unless it returns early, it ends by starting AutoUpdateServer with its check-update action.
 */
package com.quadanor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.download.services.WebService;
import com.quadanor.market.AutoUpdateServer;
import com.quadanor.market.BackgroundService;
import com.quadanor.market.MyApplication;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.member.PackageSizeQuery;

/**
 * 接收系统发送的应用程序安装、移除等广播，处理相应的事件
 */
public class PackageReceiver extends BroadcastReceiver {
	PackageSizeQuery memberManager;// 包信息
	MyApplication app;
	// 用于操作记录下载应用信息的数据库
	DatabaseManager2 appDatabase = null;
	DatabaseManager appCache = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动网页下载服务
		Intent intent2 = new Intent(context, WebService.class);
		// Started for every broadcast, before the action is checked.
		context.startService(intent2);
		if (app == null)
			app = MyApplication.getInstance();
		if (appDatabase == null) {
			appDatabase = DatabaseManager2.getInstance(context);
		}
		if (memberManager == null) {
			memberManager = new PackageSizeQuery(context);
		}
		if (null == intent.getAction()) {
			return;
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packageName = intent.getDataString();
			if (packageName == null) {
				return;
			}
			// The data string has the form "package:<name>", so "package:com.example.app" yields
			// "com.example.app".
			packageName = packageName.split(":")[1];
			Intent nIntent = new Intent(context, BackgroundService.class);
			nIntent.putExtra("package", packageName);
			nIntent.setAction("com.quadanor.market.apps.added_service");
			context.startService(nIntent);
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {// 当移除应用的时候调用
			long start = System.currentTimeMillis();
			String packageName = intent.getDataString();
			if (packageName == null) {
				return;
			}
			packageName = packageName.split(":")[1];
			// Removing this app itself is ignored, which also skips the update check at the end.
			if (packageName.equals("com.quadanor.market")) {
				return;
			}
			Intent nIntent = new Intent(context, BackgroundService.class);
			nIntent.putExtra("package", packageName);
			nIntent.setAction("com.quadanor.market.apps.removed_service");
			context.startService(nIntent);
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			// 当替换应用的时候调用
			String packageName = intent.getDataString();
			packageName = packageName.split(":")[1];
			// The package's row gets loadstatus 6, and the loaded DownloadInfo gets the same value
			// before the application saves it.
			appDatabase.updateStatus("package", packageName, "loadstatus", String.valueOf(6));
			DownloadInfo info = appDatabase.getDownloadInfo(packageName);
			if (info != null) {
				info.loadStatus = 6;
				app.saveDownload(info);
				MarketHelper.cancelNotification(context, info.apkPath);
				// With the delete setting on, the APK under APP_DIR_PATH named after info.name is
				// deleted and its row is removed by apkPath.
				if (MarketHelper.isDeleteSettingOn(context)) {
					MarketHelper.isInstallPhone(context);
					FileUtils.deleteFile(MarketHelper.APP_DIR_PATH+info.name+".apk");
					appDatabase.deleteByApkPath(info.apkPath);
				}
			} else if (info == null) {
				// No download record: versionInfo[0] replaces phoneInfo's version name, and
				// versionInfo[1] must parse as an int or Integer.valueOf throws.
				InstalledApp i = new InstalledApp();
				String versionInfo[] = memberManager.getPackageSizes(packageName);
				InstalledApp phoneInfo = MarketHelper.getInstalledAppInfo(context, packageName);
				i.sizeText = phoneInfo.sizeText;
				i.versionName = phoneInfo.versionName;
				i.versionName = versionInfo[0];
				i.versionCode = Integer.valueOf(versionInfo[1]);
				i.hasUpdate = phoneInfo.hasUpdate;
				Logger.log("tag", "is update" + i.hasUpdate);
			}
			// Replacements are announced on the "apps.added" action, with the name in
			// "package_name".
			Intent packageAddedIntent = new Intent("com.quadanor.market.apps.added");
			packageAddedIntent.putExtra("package_name", packageName);
			context.sendBroadcast(packageAddedIntent);
		}
		// The intent parameter is reused here; this runs for every action, handled or not, that
		// did not return early.
		intent = new Intent(AutoUpdateServer.checkUpdateAction);
		intent.setClass(context, AutoUpdateServer.class);
		context.startService(intent);
	}
}
