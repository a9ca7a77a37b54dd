/*
 * Clears a GroupViewPagerFragment's switching flag when a page animation ends. The start and
 * repeat callbacks are empty, so the flag is untouched until that end.
 */
package com.quadanor.market.fragment;

import android.view.animation.Animation;

final class GroupPageAnimationListener implements Animation.AnimationListener{
	final GroupViewPagerFragment fragment;

	GroupPageAnimationListener(GroupViewPagerFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		fragment.switching = false;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
