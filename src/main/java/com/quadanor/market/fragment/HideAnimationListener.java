/*
 * Listener for the banner hide animation: when it ends, the animation is cleared from
 * bannerContainer and updateBanner is set to GONE; start and repeat events do nothing.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements android.view.animation.Animation.AnimationListener {
	final OldDisCoverFragment fragment;

	HideAnimationListener(OldDisCoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		fragment.bannerContainer.clearAnimation();
		fragment.updateBanner.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
