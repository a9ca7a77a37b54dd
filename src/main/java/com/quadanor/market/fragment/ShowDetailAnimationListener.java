/*
 * Runs when a row's expand or collapse scroll finishes. It binds a holder to the row stored in the
 * fragment's loadingView, then shows the row's summary text and hides its detail text while
 * keeping the detail text's space in the layout.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.views.ScrollFinishListener;

final class ShowDetailAnimationListener implements ScrollFinishListener {

  ShowDetailAnimationListener(InstalledManagerFragment paramInstalledManagerFragment) {
    fragment = paramInstalledManagerFragment;
  }

  @Override
  public final void onFinish() {
    InstalledViewHolder localHolder = new InstalledViewHolder();
    fragment.adapter.initViewHolder(localHolder, fragment.loadingView);
    localHolder.summaryText.setVisibility(View.VISIBLE);
    localHolder.detailText.setVisibility(View.INVISIBLE);
  }

  final InstalledManagerFragment fragment;
}
