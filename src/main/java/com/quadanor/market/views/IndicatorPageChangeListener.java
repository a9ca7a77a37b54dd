/*
 * Highlights the indicator for each newly selected page, ignoring scroll progress and state
 * changes.
 */
package com.quadanor.market.views;

import android.support.v4.view.ViewPager;

final class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
   final IndicatorLinearLayout indicatorLayout;

   IndicatorPageChangeListener(IndicatorLinearLayout indicatorLayout) {
      this.indicatorLayout = indicatorLayout;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      // Wraps the position into the indicator range: with 3 indicators, position 7 selects
      // indicator 1. indicatorCount must not be 0, or the modulo throws.
      this.indicatorLayout.selectIndicator(position % this.indicatorLayout.indicatorCount);
   }
}
