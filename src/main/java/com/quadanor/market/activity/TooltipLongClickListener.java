/*
 * Shows a short toast hint when views with ids 4098 or 4099 are long-pressed: the downloads-sort
 * hint or the date-sort hint, placed at the top right and offset down by the view's height. Other
 * views return false, so normal long-click handling continues.
 */
package com.quadanor.market.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.quadanor.market.R;

final class TooltipLongClickListener implements View.OnLongClickListener {

  final AppMoreActivity activity;

  TooltipLongClickListener(AppMoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v) {
    boolean result = true;
    int messageId = 0;
    int xOffset = 0;
    if (v.getId() == 4098) {
      messageId = R.string.sort_by_downloads_hint;
      // Integer division happens first. For example, width 100 gives 150 here and 50 for the date
      // hint, and width 101 also gives 150 here.
      xOffset = v.getWidth() / 2 * 3;
    } else if (v.getId() == 4099) {
      messageId = R.string.sort_by_date_hint;
      xOffset = v.getWidth() / 2;
    } else {
      result = false;
    }

    if (result) {
      Toast toast = Toast.makeText(activity.context, messageId, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.TOP | Gravity.RIGHT, xOffset, v.getHeight());
      toast.show();
    }
    return result;
  }

}
