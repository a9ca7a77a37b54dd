/*
 * Keeps the AppDetailActivity header in step with the selected ViewPager page; scroll callbacks do
 * nothing.
 */
package com.quadanor.market.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * App详情标题附加Fragment监听
 * 
 */
final class AppDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppDetailActivity activity;

    AppDetailPageChangeListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // nothing

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing

    }

    @Override
    public final void onPageSelected(int index) {
        // Pages 0 and 1 show the action panel and logo and redraw the download status with
        // updateStatus(null). Page 2 hides both and leaves the status as it is. Any other index
        // changes nothing.
        switch (index) {
        case 0:
            activity.actionPanel.setVisibility(View.VISIBLE);
            activity.logoView.setVisibility(View.VISIBLE);
            activity.updateStatus(null);
            break;
        case 1:
            activity.actionPanel.setVisibility(View.VISIBLE);
            activity.logoView.setVisibility(View.VISIBLE);
            activity.updateStatus(null);
            break;
        case 2:
            activity.actionPanel.setVisibility(View.GONE);
            activity.logoView.setVisibility(View.GONE);
            break;
        }
    }
}
