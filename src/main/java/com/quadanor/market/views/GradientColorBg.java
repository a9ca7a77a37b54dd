package com.quadanor.market.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Background of the guide pages: its colour follows the scroll over the pages (0..3000 from the
 * first to the last page) and the arrow of the selected page is opaque.
 */
public class GradientColorBg extends View {
	/**
	 * One colour stop per page, evenly spaced: over 3000 ms they fall at 0, 1500 and 3000.
	 */
	private final ValueAnimator colors = ValueAnimator.ofArgb(0xFF2A9DF4, 0xFF35B98A, 0xFFF5A623);
	private ImageView[] arrows;

	public GradientColorBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		colors.setDuration(3000);
		// A null interpolator means linear timing, so the play time maps straight onto the colour
		// position.
		colors.setInterpolator(null);
		updateGradient(this, 0);
	}

	public final void attachPager(ViewPager pager, ImageView arrow1, ImageView arrow2, ImageView arrow3) {
		GradientPageChangeListener listener = new GradientPageChangeListener(this, (byte) 0);
		listener.pageCount = pager.getAdapter().getCount();
		pager.setOnPageChangeListener(listener);
		// Three arrows, one per colour stop. They must be set before setSelectedPage reads them.
		arrows = new ImageView[] { arrow1, arrow2, arrow3 };
		setSelectedPage(this, pager.getCurrentItem());
	}

	static void updateGradient(GradientColorBg bg, int time) {
		bg.colors.setCurrentPlayTime(time);
		bg.setBackgroundColor((Integer) bg.colors.getAnimatedValue());
	}

	static void setSelectedPage(GradientColorBg bg, int page) {
		// A page index with no arrow leaves every arrow at half alpha.
		for (int i = 0; i < bg.arrows.length; i++) {
			bg.arrows[i].setAlpha(i == page ? 1.0F : 0.5F);
		}
	}
}
