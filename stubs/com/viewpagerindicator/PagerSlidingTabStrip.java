// Stand-in for com.viewpagerindicator.PagerSlidingTabStrip (the app's modified tab strip, not served), written from its
// callers: one tab per ViewPager page, each its title with a hidden badge (R.id.bagde); a tap selects the page, an indicator
// follows the page, page events are handed on to the delegate.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanor.market.R;

public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	private int currentPosition;
	private float currentOffset;
	private boolean shouldExpand;
	private int selectedTextColor;
	private ColorStateList textColor;
	private int tabPadding;
	private int underlineHeight;
	private int textSize;
	private int indicatorColor = 0xFF666666;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
	}

	/** One tab per page of the pager's adapter. */
	public void a(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			FrameLayout tab = new FrameLayout(getContext());
			TextView title = new TextView(getContext());
			title.setId(R.id.tab_title);
			title.setText(adapter.getPageTitle(i));
			tab.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
			TextView badge = new TextView(getContext());
			badge.setId(R.id.bagde);
			badge.setTextColor(Color.WHITE);
			badge.setBackgroundColor(Color.RED);
			badge.setTextSize(10);
			badge.setVisibility(View.GONE);
			tab.addView(badge, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
			final int position = i;
			tab.setOnClickListener(v -> pager.setCurrentItem(position));
			tabsContainer.addView(tab);
		}
		currentPosition = pager.getCurrentItem();
		a();
	}

	public void a(ViewPager.OnPageChangeListener listener) {
		delegate = listener;
	}

	/** Applies the style settings to the tabs there are and marks the selected one. */
	public void a() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, -1, 1f) : new LinearLayout.LayoutParams(-2, -1));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setSelected(i == pager.getCurrentItem());
			TextView title = (TextView) tab.findViewById(R.id.tab_title);
			if (textSize > 0)
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			if (textColor != null)
				title.setTextColor(textColor);
			if (selectedTextColor != 0 && tab.isSelected())
				title.setTextColor(selectedTextColor);
		}
	}

	public void a(boolean expand) {
		shouldExpand = expand;
	}

	public void a(int color) {
		selectedTextColor = color;
	}

	public View b() {
		return tabsContainer;
	}

	public void b(int colorResId) {
		textColor = getResources().getColorStateList(colorResId);
	}

	public void c(int px) {
		tabPadding = px;
	}

	public void d(int px) {
		underlineHeight = px;
	}

	public void e(int px) {
		textSize = px;
	}

	public void f(int color) {
		indicatorColor = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0)
			return;
		int height = getHeight();
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft(), right = tab.getRight();
		if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += currentOffset * (next.getLeft() - left);
			right += currentOffset * (next.getRight() - right);
		}
		paint.setColor(0x1A000000);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentOffset = positionOffset;
		invalidate();
		if (delegate != null)
			delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		a();
		View tab = tabsContainer.getChildAt(position);
		smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		if (delegate != null)
			delegate.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (delegate != null)
			delegate.onPageScrollStateChanged(state);
	}
}
