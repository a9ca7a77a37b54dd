/*
 * Click listener that opens the detail screen for one grid cell's AppInfo, using the owning
 * AppGridAdapter's context2 as the launching context.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.member.AppInfo;

final class AppDetailClickListener2 implements android.view.View.OnClickListener {
   final AppGridAdapter adapter;
   final AppInfo item;

   AppDetailClickListener2(AppGridAdapter adapter, AppInfo item) {
      this.adapter = adapter;
      this.item = item;
   }

   public final void onClick(View v) {
      AppDetailActivity.startFromInfo(this.adapter.context2, this.item);
   }
}
