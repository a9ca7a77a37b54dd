/*
 * On a "com.download.activities.Download" broadcast whose type extra is 30, disables the settings
 * screen's download button and greys its label. Other types and actions are ignored. A
 * RuntimeException, such as the NullPointerException from an intent without an action, is
 * swallowed.
 */
package com.quadanor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

final class DownloadBroadcastReceiver extends BroadcastReceiver {

  DownloadBroadcastReceiver(AppSettings settings) {
    this.settings = settings;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      if (intent != null&& intent.getAction().equals("com.download.activities.Download")) {
        int type = intent.getIntExtra("type", -1);
        if (type == 30) {
          settings.downloadButton.setEnabled(false);
          settings.downloadLabel.setTextColor(Color.parseColor("#a0a0a0"));
        }
      }
    } catch (RuntimeException e) {}
  }

  final AppSettings settings;

}
