/*
 * Shows a hint toast when a top-bar button of AppDetailActivity is long-pressed, choosing the
 * button by its view tag: share, search or manager. The toast sits at the top right, one
 * top_bar_size down. It is shifted left by an odd multiple of half the main_bottom_width
 * dimension. Any other tag returns false, so the press is not consumed.
 */
package com.quadanor.market.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;

/**
 * 应用详情长按点击事件
 * 
 */
final class AppDetailLongClickListener implements View.OnLongClickListener {
    final AppDetailActivity activity;

    AppDetailLongClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        String tag = v.getTag().toString();
        int buttonWidth = activity.getResources().getDimensionPixelOffset(R.dimen.main_bottom_width);
        int toastMessageId = 0;
        int x = 0;
        int y = 0;

        if ("share".equals(tag)) {
            toastMessageId = R.string.toast_share;
            // With a 96-pixel button width, the right-edge offsets are 48*3 = 144 for share, 48*5
            // = 240 for search and 48*1 = 48 for manager.
            x = (buttonWidth / 2) * 3;
            y = activity.getResources().getDimensionPixelOffset(R.dimen.top_bar_size);
        } else if ("search".equals(tag)) {
            toastMessageId = R.string.toast_search;
            x = (buttonWidth / 2) * 5;
            y = activity.getResources().getDimensionPixelOffset(R.dimen.top_bar_size);
        } else if ("manager".equals(tag)) {
            toastMessageId = R.string.toast_manage;
            x = (buttonWidth / 2) * 1;
            y = activity.getResources().getDimensionPixelOffset(R.dimen.top_bar_size);
        } else {
            return false;
        }

        Toast toast = Toast.makeText(activity.context, toastMessageId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.RIGHT | Gravity.TOP, x, y);
        toast.show();
        return true;
    }
}
