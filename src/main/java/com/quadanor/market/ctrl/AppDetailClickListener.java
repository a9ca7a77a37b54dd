/*
 * Click handler that opens the app detail screen for one AppInfo, using the context of the
 * AppGridAdapter2 it was created with.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.member.AppInfo;

/**
 * 点击应用跳转 APP详情页
 */
final class AppDetailClickListener implements View.OnClickListener {

    final AppGridAdapter2 owner;
    final AppInfo app;

    AppDetailClickListener(AppGridAdapter2 owner, AppInfo app) {
        this.owner = owner;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        AppDetailActivity.startFromInfo(owner.context, app);
    }

}
