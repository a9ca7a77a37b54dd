/*
 * Handles a tap on the action button of an AppListAdapter4 row. It finds the row holder from the
 * button's grandparent view and reads the item index from the button's tag. It then branches on
 * whether the app is installed and whether the app already has a download record. An installed app
 * with no record is launched, except for the market's own package. An app with no record gets a
 * new record and goes through confirmDownload. An existing record is paused, resumed, installed,
 * launched or confirmed again, depending on its loadStatus. All shared state is read from the
 * adapter passed to the constructor.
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

final class ActionClickListener implements View.OnClickListener
{
	final AppListAdapter4 controller;
	
	ActionClickListener(AppListAdapter4 paramc){controller = paramc; }
	
    @Override
    public final void onClick(View paramView)
    {
       
      // The button must sit two levels below the row root. If no holder matches that view, the tap
      // is ignored.
      ItemViewHolder3 localItemViewHolder3 = AppListAdapter4.findHolder(this.controller,(View)paramView.getParent().getParent());
      if (localItemViewHolder3 == null)
        return;
      ImageView localImageView = (ImageView)((View)paramView.getParent()).findViewById(R.id.itemIcon);
      
      
      Object localObject = paramView.getTag();
      // The tag holds the item index as text. A non-numeric tag makes Integer.valueOf throw, and a
      // null tag fails at toString.
      int i = Integer.valueOf(localObject.toString()).intValue();
      AppInfo localAppInfo = (AppInfo)this.controller.items.get(i);
      if (localAppInfo == null)
        return;
      InstalledApp localInstalledApp = this.controller.app.getAppInfo(localAppInfo.packageName);
      DownloadInfo localDownloadInfo = (DownloadInfo)this.controller.app.getDownloads().get(localAppInfo.downloadUrl);
      boolean isSystem;
      
      // The launch path needs both an installed entry and no download record. An installed app
      // that still has a record falls through to the status switch.
      if((localInstalledApp != null) && (localDownloadInfo == null))
      {
        String str = localInstalledApp.packageName;
        if ("com.quadanor.market".equals(str))
          return;
        Intent localIntent = this.controller.context.getPackageManager().getLaunchIntentForPackage(localInstalledApp.packageName);
        if (localIntent == null)
          return;
        this.controller.context.startActivity(localIntent);
        return;
      }else{
	    if(localDownloadInfo == null)
	    {
	    localDownloadInfo = AppListAdapter4.createDownload(this.controller, localAppInfo);
	    if(localDownloadInfo == null)
	      return;
	      // isSystem is true when the device API level is below the app's minSdkVersion. For
	      // example, level 21 against minSdkVersion 23 gives true.
	      isSystem =  Build.VERSION.SDK_INT < localAppInfo.minSdkVersion; 
	      AppListAdapter4.confirmDownload(this.controller,localDownloadInfo, localItemViewHolder3, localImageView,true,isSystem);
	      return;
	     }
	                  	  
             
    switch (localDownloadInfo.loadStatus)
    {
      // Statuses not listed below do nothing.
      default:
        return;
      case 1:
      case 2:
        // For status 1 or 2, networkPause is cleared and the record is persisted before it is
        // flagged paused and the row is redrawn.
        localDownloadInfo.networkPause = false;
        this.controller.persistItem(localDownloadInfo);
        localDownloadInfo.setPaused(true);
        this.controller.updateItemState(localItemViewHolder3, localDownloadInfo);
        return;
      case 7:
    	  isSystem =  Build.VERSION.SDK_INT < localAppInfo.minSdkVersion;   
    	  AppListAdapter4.confirmDownload(this.controller,localDownloadInfo, localItemViewHolder3, localImageView,true,isSystem);
        return;
      case 3:
        // The APK path is rebuilt from APP_DIR_PATH, the record name and ".apk". If that file is
        // gone, the record is dropped from both the download manager and the app, the row is reset
        // to the download button, and a toast is shown.
        String str = MarketHelper.APP_DIR_PATH + localDownloadInfo.name + ".apk";
        if (FileUtils.exists(str))
        {      
          MarketHelper.installApk(this.controller.context, str);
          return;
        }else{
        this.controller.downloadManager.deleteByApkPath(localDownloadInfo.apkPath);
        this.controller.app.removeDownload(localDownloadInfo.apkPath);
        localItemViewHolder3.installedBadge.setVisibility(View.INVISIBLE);
        localItemViewHolder3.pendingBadge.setVisibility(View.VISIBLE);
        localItemViewHolder3.radioFrame.check(R.id.btn_download);
        Toast.makeText(this.controller.context, R.string.apk_lose, Toast.LENGTH_SHORT).show();
        return;
        }
      case 6:
        // An empty type is filled with the download URL before the launch is tried. Any exception
        // from the launch is swallowed.
        if (localDownloadInfo.type == null)
        {
          localDownloadInfo.type = localAppInfo.downloadUrl;
        }
        try
        {
          Intent localIntent = this.controller.context.getPackageManager().getLaunchIntentForPackage(localDownloadInfo.packageName);
          if (localIntent == null)
            return;
          this.controller.context.startActivity(localIntent);	
          return;
        }
        catch (Exception localException)
        {
          return;
        }
      case 4:
        // The download is resumed only when the external storage state is "mounted". Otherwise
        // only a toast is shown.
        if (!Environment.getExternalStorageState().equals("mounted")){
          Toast.makeText(this.controller.context, R.string.sdcard_need, Toast.LENGTH_SHORT).show();	
          return;	
        }else{
        	 AppListAdapter4.requestDownload(this.controller,localDownloadInfo);
	          localDownloadInfo.setPaused(false);
	          this.controller.updateItemState(localItemViewHolder3, localDownloadInfo);
	          return;
          }
      case 5:
        isSystem =  Build.VERSION.SDK_INT < localAppInfo.minSdkVersion;
	    // Status 5 is the only branch that passes false as the fifth argument. Statuses 7 and 8
	    // pass true.
	    AppListAdapter4.confirmDownload(this.controller,localDownloadInfo, localItemViewHolder3, localImageView,false,isSystem);
        return;
      case 8:
        isSystem =  Build.VERSION.SDK_INT < localAppInfo.minSdkVersion;
        AppListAdapter4.confirmDownload(this.controller,localDownloadInfo, localItemViewHolder3, localImageView,true,isSystem); 
        return;
      }
	}
  }
}
