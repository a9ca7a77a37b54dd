/*
 * Shows a hint toast when the search (id 4098) or manage (id 4099) button of an AppClassActivity
 * is long-pressed. Any other view returns false, so its long press is not consumed. For the two
 * buttons, true is returned after a toast anchored at the top right, offset by the pressed view's
 * size.
 */
package com.quadanor.market.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;

/**
 * 品类应用长按点击事件
 * 
 */
final class AppClassLongClickListener implements View.OnLongClickListener {
    final AppClassActivity activity;

    AppClassLongClickListener(AppClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        int toastMessageId = 0;
        int x = 0;
        int y = 0;
        // 搜索按钮
        if (v.getId() == 4098) {
            toastMessageId = R.string.toast_search;
            // The x offset counts leftward from the right edge, using integer division. For a
            // 101-pixel-wide view, search gives 50*3 = 150 and manage gives 50*1 = 50; y is one
            // view height down from the top.
            x = (v.getWidth() / 2) * 3;
            y = v.getHeight();
        // 管理按钮
        } else if (v.getId() == 4099) {
            toastMessageId = R.string.toast_manage;
            x = (v.getWidth() / 2) * 1;
            y = v.getHeight();
        } else {
            return false;
        }
        Toast toast = Toast.makeText(activity.context, toastMessageId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.RIGHT | Gravity.TOP, x, y);
        toast.show();
        return true;
    }
}
