/*
 * Row tap handler from AppMoreAdapter that opens AppMoreActivity with the item's appUrl and
 * cateName, and does nothing when the adapter is compact.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.activity.AppMoreActivity;
import com.quadanor.market.member.AppInfo;

final class AppMoreClickListener2 implements android.view.View.OnClickListener {
   final AppMoreAdapter adapter;
   final AppInfo item;

   AppMoreClickListener2(AppMoreAdapter adapter, AppInfo item) {
      this.adapter = adapter;
      this.item = item;
   }

   public final void onClick(View v) {
      if(!adapter.compact) {
         AppMoreActivity.start(adapter.context, item.appUrl, item.cateName);
      }
   }
}
