/*
 * Relays download, package, update and connectivity broadcasts to the DiscoveryFragment passed to
 * its constructor. Download broadcasts carry an int "type" and a "url"; package broadcasts carry
 * data of the form "package:name".
 */
package com.quadanor.market.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quadanor.market.ctrl.MarketHelper;

import java.io.File;

public class DiscoveryFragment$MyReceiver extends BroadcastReceiver
{
  final DiscoveryFragment fragment;

  public DiscoveryFragment$MyReceiver(DiscoveryFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent == null)
      return;
    String action = intent.getAction();
    if (action.equals("com.download.activities.Download")) {
      int type = intent.getIntExtra("type", -1);
      String url = intent.getStringExtra("url");
      switch(type)
      {
      // Cycles the counter through 1 to 10: a value divisible by 10 is reset to 0 before the
      // increment, so 10 becomes 1, and the initial value 3 first climbs to 10.
      case 0:
        if (fragment.downloadCount % 10 == 0) {
          fragment.downloadCount = 0;
        }
        fragment.downloadCount++;
        break;
      // Codes 1–4, 6 and 9 pass unchanged to notifyProgress. Codes 5, 7 and 8, and -1 when "type"
      // is missing, are ignored.
      case 1:
        fragment.notifyProgress(url, 1);

        break;
      case 2:
        fragment.notifyProgress(url, 2);

        break;
      case 3:
        fragment.notifyProgress(url, 3);

        break;
      case 4:
        fragment.notifyProgress(url, 4);

        break;

      case 6:
        fragment.notifyProgress(url, 6);

        break;
      case 9:
        fragment.notifyProgress(url, 9);

      }
    }
    else if (action.equals("android.intent.action.PACKAGE_ADDED")) {
      String ss = intent.getDataString();
      if (ss != null) {
        // Data such as "package:com.example.app" splits into the scheme and, at index 1, the
        // package name.
        String[] info = ss.split(":");
        String apkUrl = info[1];
        if (fragment.appAdapter != null) {
          fragment.notifyStatus(apkUrl, 1004);
        }

        // When this app's own package is installed, the update banner is hidden.
        if (apkUrl.equals(fragment.context.getPackageName())) {
          fragment.animateBanner(false);
        }
      }
    } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
      String ss = intent.getDataString();
      if (ss != null) {
        String[] info = ss.split(":");
        String apkUrl = info[1];
        fragment.notifyStatus(apkUrl, 1005);
      }
    }
    else if (action.equals("com.quadanor.market.show.update"))
    {
      String path = intent.getStringExtra("_path");

      File f = new File(path);
      if (f.exists())
        fragment.updateBanner.setVisibility(View.VISIBLE);
    }
    //网络监听
    else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
      // && binds tighter than ||, so an empty slideItems schedules the refresh message even
      // without a connection; it is sent after 400 ms through the fragment's handler.
      if ((MarketHelper.isNetworkConnected(fragment.context) && fragment.appList == null) || fragment.slideItems.isEmpty())
        fragment.handler.sendEmptyMessageDelayed(fragment.refreshMessage, 400L);
    }
  }
}
