/*
 * Handles clicks on the one-key install screen. Cancel closes the screen. Install-all calls
 * installSelected when there is at least one app, then closes the screen. Tapping an app cell
 * flips that app's flag in the shared install.selectedStates array and restyles the cell. The
 * cell's view tag gives the app's position, and position % 3 picks which of three id sets inside
 * the cell is restyled.
 */
package com.quadanor.market.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;

final class AKeyInstallClickListener2 implements View.OnClickListener {

  final AKeyInstall install;

  AKeyInstallClickListener2(AKeyInstall install) {
    this.install = install;
  }

  @Override
  public void onClick(View view) {
    boolean enabled = false;
    int color;
    int select;
    int resId;
    int layoutId;
    int textViewId;
    int imageViewId;
    switch (view.getId()) {
      case R.id.akey_cancel :
        install.finish();
        break;
      // finish runs even when apps is null or empty, so the screen closes without installing
      // anything.
      case R.id.akey_installall :
        if (null != install.apps && install.apps.size() > 0) {
          install.installSelected();
        }
        install.finish();
        break;
      // the three app cells of a row
      case R.id.column_1 :
      case R.id.column_2 :
      case R.id.column_3 :
        if (null == view.getTag()) {
          return;
        }
        // The tag holds the app's index into install.apps as text. A non-numeric tag makes
        // Integer.valueOf throw NumberFormatException.
        int position = Integer.valueOf(view.getTag().toString());
        final AppInfo app = (AppInfo) this.install.apps.get(position);
        // An app counts as installed when appManager returns info for its package name. Such cells
        // keep their current look.
        enabled = (null != this.install.appManager.getAppInfo(app.packageName) ? true : false);
        // Installed apps cannot be toggled.
        if (enabled) return;

        // Flag 0 becomes 1: dark text, selected drawable, overlay shown. Any other value becomes
        // 0: grey text, unselected drawable, overlay hidden.
        if (this.install.selectedStates[position] == 0) {
          this.install.selectedStates[position] = 1;
          color = Color.parseColor("#232323");
          select = 1;
          resId = R.drawable.install_selected;
        } else {
          this.install.selectedStates[position] = 0;
          color = Color.parseColor("#a0a0a0");
          select = 0;
          resId = R.drawable.install_unselect;
        }

        // Column within the row. For example, position 7 gives 7 % 3 = 1, which selects the
        // outer_icon1, app_name1 and app_icon1 ids.
        int index = position % 3;
        if (index == 0) {
          layoutId = R.id.outer_icon;
          textViewId = R.id.app_name;
          imageViewId = R.id.app_icon;
        } else if (index == 1) {
          layoutId = R.id.outer_icon1;
          textViewId = R.id.app_name1;
          imageViewId = R.id.app_icon1;
        } else if (index == 2) {
          layoutId = R.id.outer_icon2;
          textViewId = R.id.app_name2;
          imageViewId = R.id.app_icon2;
        } else {
          return;
        }
        // The ids are looked up inside the clicked cell, so every cell layout must contain the id
        // set for its own column.
        final View parentView = view.findViewById(layoutId);
        parentView.setVisibility(select == 0 ? View.GONE : View.VISIBLE);
        final TextView textView = (TextView) view.findViewById(textViewId);
        textView.setTextColor(color);
        final ImageView imageView = (ImageView) view.findViewById(imageViewId);
        imageView.setBackgroundResource(resId);
        break;
    }
  }

}
