/*
 * Supplies the start and end offsets used when animating expandable rows. For the description text
 * the start is one line height and the end is line height times line count, e.g. 3 lines of 20 px
 * give 20 and 60. Other views end at their measured height and report -1 as their start.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.views.ViewOffsetCalculator;

final class ItemHeightCalculator implements ViewOffsetCalculator {

  ItemHeightCalculator(InstalledManagerFragment paramInstalledManagerFragment) {
    fragment = paramInstalledManagerFragment;
  }

  @Override
  public final int getViewEnd(View paramView) {
    if (paramView.getId() == R.id.apk_desc_text) {
      return ((TextView) paramView).getLineHeight()
          * ((TextView) paramView).getLineCount();
    } else {
      return paramView.getMeasuredHeight();
    }
  }

  @Override
  public final int getViewStart(View paramView) {
    if (paramView.getId() == R.id.apk_desc_text) {
      return ((TextView) paramView).getLineHeight();
    } else {
      return -1;
    }
  }

  final InstalledManagerFragment fragment;
}
