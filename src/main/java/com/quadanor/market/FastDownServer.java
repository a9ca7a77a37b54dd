/*
 * Service that turns a list of AppInfo entries from an intent into lookup requests, and decides
 * for each DownloadInfo whether its download may start now. onStartCommand builds one search URL
 * per entry and runs a FetchAppTask with that entry's index. startDownload checks the connection
 * and the Wi-Fi-only setting before handing the download to MyApplication.
 */
package com.quadanor.market;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;

import java.util.ArrayList;

public class FastDownServer extends Service {
    
    Context context;
    
    /**
     * A null intent keeps the previous list, so that start command requests the same entries
     * again.
     */
    ArrayList downloadList;
    
    public static String searchUrl = "http://setup.appstore.example/newsearch/appjson/?type=";
    
    boolean started = false;
    
    public final void startDownload(DownloadInfo downloadInfo) {
        // When the Wi-Fi-only setting is on but Wi-Fi is off, the download is not started. Instead
        // it is marked with status 2 and saved both in MyApplication and in the database.
        if (MarketHelper.isNetworkConnected(this.context)) {
            if (MarketHelper.isWifiSettingOn(this.context)) {
                if (MarketHelper.isWifiEnabled(this.context)) {
                    MyApplication.getInstance().startDownload(downloadInfo);
                }
                else {
                    Toast.makeText(this.context, R.string.toast_connect_wifi_auto_down, Toast.LENGTH_SHORT).show();
                    downloadInfo.loadStatus = 2;
                    MyApplication.getInstance().saveDownload(downloadInfo);
                    DatabaseManager2.getInstance(this.context).saveDownloadInfo(downloadInfo);
                }
            }
            else {
                if (MarketHelper.isNetworkConnected(this.context)) {
                    MyApplication.getInstance().startDownload(downloadInfo);
                }
            }
        }
        else {
            Toast.makeText(this.context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
    	 // Reset on every start command, because startDownload and the fetch tasks use this
    	 // context.
    	 this.context = getBaseContext();
    	 if (intent != null)
         {
           this.downloadList = ((ArrayList)intent.getSerializableExtra("_data"));
         }
         if(this.downloadList != null){
        	 for(int i=0;i<this.downloadList.size();i++){
        		 AppInfo appInfo = (AppInfo) this.downloadList.get(i);
        		 // For example, type "game", id "12" and package "a.b" give searchUrl +
        		 // "game&id=12&package=a.b", each value trimmed first.
        		 String str = searchUrl + appInfo.type.trim() + "&id="+ appInfo.id.trim() + "&package=" + appInfo.packageName.trim();
        		 new FetchAppTask(this,i).execute(new String[] { str });
        	 }
        	 
         }
        
        return super.onStartCommand(intent, flags, startId);
    }
    
 

}
