/*
 * Shows a drawable as a small floating window that is added straight to the application's
 * WindowManager, not placed inside a layout. The Context/Drawable constructor fills the shared
 * layoutParams. show() adds the view once, guarded by the added flag. updatePosition() only
 * rewrites coordinates in layoutParams and makes no window call itself.
 */
package com.quadanor.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

public class AnimateImageView extends ImageView {
	private Context context;
	private Drawable drawable;
	private int screenWidth;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	boolean added;

	/**
	 * Converts px to dp by dividing by display density and rounding: 1080 px at density 3.0 gives
	 * (int)(0.5 + 360) = 360.
	 */
	private int pxToDp(float f) {
		return (int) (0.5F + f / this.context.getResources().getDisplayMetrics().density);
	}

	private int dpToPx(float f) {
		return (int) (0.5F + this.context.getResources().getDisplayMetrics().density * f);
	}

	public AnimateImageView(Context context, Drawable drawable) {
		super(context);
		this.layoutParams = new WindowManager.LayoutParams();
		this.added = false;
		this.context = context;
		this.drawable = drawable;
		this.windowManager = ((WindowManager) this.context.getApplicationContext().getSystemService("window"));
		this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
		setImageDrawable(this.drawable);
		this.layoutParams.type = 2002;
		this.layoutParams.format = 1;
		this.layoutParams.flags = 40;
		this.layoutParams.gravity = 51;
		// Sets x to 84 dp from the right edge. On a 1080 px screen at density 3.0 that is 360 - 84
		// = 276 dp, so x = 828 px.
		this.layoutParams.x = dpToPx(pxToDp(screenWidth) - 84);
		this.layoutParams.y = dpToPx(100.0F);
		this.layoutParams.width = (int) this.context.getResources().getDimension(R.dimen.animate_imageview_size);
		this.layoutParams.height = this.layoutParams.width;
		this.layoutParams.windowAnimations = R.style.float_icon_animation;
	}

	/**
	 * This constructor leaves context, windowManager and screenWidth unset, so show() and
	 * updatePosition() need the other constructor.
	 */
	public AnimateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.layoutParams = new WindowManager.LayoutParams();
		this.added = false;
	}

	public final AnimateImageView setDrawable(Drawable drawable) {
		this.drawable = drawable;
		setImageDrawable(this.drawable);
		return this;
	}

	public final void updatePosition() {
		this.layoutParams.x = dpToPx(pxToDp(this.screenWidth) - 36);
		this.layoutParams.y = dpToPx(106.0F);
	}

	public final void show() {
		// Prevents a second addView of the same view; nothing here resets the flag.
		if (!this.added) {
			this.windowManager.addView(this, this.layoutParams);
			this.added = true;
		}
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other);
	}
}
