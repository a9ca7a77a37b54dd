/*
 * Animation callback for the discovery fragment: when the animation ends, it clears the animation
 * on the update banner's content and hides the whole update banner. Start and repeat do nothing.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.view.animation.Animation;

final class DiscoveryAnimationListener implements Animation.AnimationListener {
	final DiscoveryFragment fragment;

	DiscoveryAnimationListener(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.fragment.updateBannerContent.clearAnimation();
		this.fragment.updateBanner.setVisibility(View.GONE);
	}
}
