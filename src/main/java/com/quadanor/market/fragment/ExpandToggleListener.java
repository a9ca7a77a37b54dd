/*
 * Toggles the expanded state of one row in the installed-apps list when its toggle view is
 * clicked. The view's tag holds the row's position, which is mapped to a visible child. That row's
 * expandable container gets a ViscousScroller that animates its height between one title line and
 * the full content height, and the arrow icon flips. The row is stored in the fragment's
 * loadingView so the animation's finish listener can find it.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.views.ExpandLinearLayout;
import com.quadanor.market.views.ViscousScroller;

final class ExpandToggleListener implements View.OnClickListener {

  ExpandToggleListener(InstalledManagerFragment paramInstalledManagerFragment) {
    fragment = paramInstalledManagerFragment;
  }

  @Override
  public final void onClick(View paramView) {
    if (paramView.getTag() != null) {
      int pos = Integer.valueOf(paramView.getTag().toString())
          .intValue();
      int firstVisiblePos = fragment.listView.getFirstVisiblePosition();
      // Child index is position minus first visible position plus header count, e.g. position 7,
      // first visible 5 and one header give child 3; off-screen rows yield null and are ignored.
      View contentView = fragment.listView.getChildAt(pos
          - firstVisiblePos
          + fragment.listView.getHeaderViewsCount());
      ExpandLinearLayout expandLayout;
      TextView titleText;
      TextView detailText;
      ImageView iconImage;
      ViscousScroller scroller;
      int height;
      int titleHeight;
      if (contentView != null) {
        fragment.loadingView = contentView;
        expandLayout = (ExpandLinearLayout) contentView
            .findViewById(R.id.install_desc_container);
        titleText = (TextView) contentView.findViewById(R.id.apk_desc_text);
        contentView.findViewById(R.id.placeholder_summary);
        detailText = (TextView) contentView
            .findViewById(R.id.apk_summary);
        iconImage = (ImageView) contentView
            .findViewById(R.id.expand_arrow);
        scroller = expandLayout.getScroller();
        // The scroller is reused across clicks, and a click while it is still running is dropped
        // so two animations never overlap.
        if (scroller == null) {
          scroller = new ViscousScroller();
        } else {
          // an animation is still running
          if (!scroller.isFinished()) {
            return;
          }
        }
        scroller.setTag(String.valueOf(pos));
        expandLayout.setScroller(scroller);
        height = expandLayout.getContentHeight();
        titleHeight = titleText.getLineHeight();
        if (!expandLayout.isExpanded()) {
          // Expands by starting at one line height and moving by the rest of the content, e.g. 40
          // to 200 px is a delta of 160.
          scroller.startScroll(titleHeight, height - titleHeight,
              fragment.cancelListener);
          expandLayout.setExpanded(true);
          titleText.setVisibility(View.VISIBLE);
          detailText.setVisibility(View.GONE);
          InstalledManagerFragment.setIconResource(iconImage,
              R.drawable.icon_arrow_up);
        } else {
          scroller.startBounce(height, titleHeight - height,
              fragment.confirmListener);
          expandLayout.setExpanded(false);
          InstalledManagerFragment.setIconResource(iconImage,
              R.drawable.icon_arrow_down);
        }
        expandLayout.postInvalidate();
      }
    }
  }

  final InstalledManagerFragment fragment;
}
