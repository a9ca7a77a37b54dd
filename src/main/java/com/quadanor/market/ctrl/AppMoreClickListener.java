/*
 * Row click handler created by AppListAdapter that opens AppMoreActivity with the entry's appUrl
 * and cateName, using the adapter's context.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.activity.AppMoreActivity;
import com.quadanor.market.member.AppInfo;

final class AppMoreClickListener implements View.OnClickListener {

    final AppListAdapter owner;
    final AppInfo app;

    AppMoreClickListener(AppListAdapter owner, AppInfo app) {
        this.owner = owner;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        // 点击具体item后需要跳转到对应的内容列表
        AppMoreActivity.start(owner.context, app.appUrl, app.cateName);

    }
}
