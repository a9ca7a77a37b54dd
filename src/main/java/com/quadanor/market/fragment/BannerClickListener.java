/*
 * Opens the screen for a tapped banner entry, using the owning fragment's context and the entry's
 * URL and category name: an entry whose total is one or less goes to the detail activity, and any
 * larger total goes to the list activity.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.activity.AppMoreActivity;
import com.quadanor.market.member.AppInfo;

final class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final AppInfo app;

    BannerClickListener(BannerPagerAdapter adapter, AppInfo app) { this.adapter = adapter; this.app = app; }

    public final void onClick(View view) {
        if (this.app.total <= 1) {
            AppDetailActivity.startFromUrl(this.adapter.fragment.context, this.app.appUrl, this.app.cateName);
        }else{
            AppMoreActivity.start(this.adapter.fragment.context, this.app.appUrl, this.app.cateName);
        }
    }
}
