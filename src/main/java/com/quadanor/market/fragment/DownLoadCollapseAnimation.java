/*
 * Collapse animation for a download row. It shrinks the view's layout height linearly from the
 * given start height toward zero, and marks the view gone when the animation reaches its end.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class DownLoadCollapseAnimation extends Animation {

	final DownLoadManagerFragment fragment;
	final View view;
	final int startHeight;
	
	DownLoadCollapseAnimation(DownLoadManagerFragment fragment, View paramView,
			int height) {
		this.fragment = fragment;
		view = paramView;
		startHeight = height;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation t) {
		
		// At the exact end, the view is hidden rather than left at height zero.
		if (interpolatedTime == 1.0F) {
			this.view.setVisibility(View.GONE);
		} else {
			// For example, with a start height of 200 and interpolated time 0.25, the height
			// becomes 200 - 50 = 150.
			this.view.getLayoutParams().height = this.startHeight
					- (int) (interpolatedTime * this.startHeight);
			this.view.requestLayout();
		}
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}
}
