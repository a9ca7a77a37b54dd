/*
 * A scroll-finish listener whose onFinish does nothing; it keeps the installed-apps fragment it
 * was built with but never reads it.
 */
package com.quadanor.market.fragment;

import com.quadanor.market.views.ScrollFinishListener;

final class EmptyAnimationListener implements ScrollFinishListener {

  EmptyAnimationListener(InstalledManagerFragment paramInstalledManagerFragment) {
    fragment = paramInstalledManagerFragment;
  }

  @Override
  public final void onFinish() {
  }

  final InstalledManagerFragment fragment;
}
