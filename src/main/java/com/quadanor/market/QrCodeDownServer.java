/*
 * Service that turns a list of apps sent under the "_data" extra into lookup URLs built from
 * baseUrl, type and id. It starts one QrCodeFetchTask for each URL it has not queued before.
 * downloadApp then starts a download through MyApplication only when the network state allows, and
 * shows a toast otherwise.
 */
package com.quadanor.market;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QrCodeDownServer extends Service {
    /**
     * URLs already handed to a fetch task. Set add returns false for repeats, which blocks
     * duplicate fetches until onDestroy clears the set.
     */
    Set queuedUrls = new HashSet();
    Context context;
    boolean started = false;
    ArrayList pendingApps;
    public static String baseUrl = "http://setup.appstore.example/newsearch/appjson/?type=";

    @Override
    public void onDestroy() {
        super.onDestroy();
        queuedUrls.clear();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getBaseContext();

        // With a null intent, pendingApps keeps the previous list, but every URL in it is already
        // queued and is skipped.
        if (intent != null) {
            pendingApps = (ArrayList) intent.getSerializableExtra("_data");
        }

        if (pendingApps != null) {
            // download apps
            for (int i = 0; i < pendingApps.size(); i++) {
                AppInfo info = (AppInfo) pendingApps.get(i);
                // E.g. type " game " and id "42" give baseUrl + "game&id=42".
                String url = baseUrl+info.type.trim()+"&id="+info.id.trim();
                    if (queuedUrls.add(url)) {
                      QrCodeFetchTask task = new QrCodeFetchTask(this, i);
                      task.execute(new String[]{url});
                    }
                
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * With the Wi-Fi-only setting on, the download starts only when Wi-Fi is enabled; with it off,
     * any connection will do.
     */
    public final void downloadApp(DownloadInfo info) {
        if (MarketHelper.isNetworkConnected(context)) {
            if (MarketHelper.isWifiSettingOn(context)) {
                if (MarketHelper.isWifiEnabled(context)) {
                    MyApplication.getInstance().startDownload(info);
                } else {
                    // show the prompt message
                    Toast.makeText(context, R.string.confirm_use_wifi, Toast.LENGTH_SHORT).show();
                }

            } else {
                if (MarketHelper.isNetworkConnected(context)) {
                    MyApplication.getInstance().startDownload(info);
                }
            }
        } else {
            // show the prompt message
            Toast.makeText(context, R.string.confirm_enable_network, Toast.LENGTH_SHORT).show();
        }
    }
}
