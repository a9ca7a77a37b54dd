/*
 * Turns pager scroll progress into a gradient step from 0 to 3000 across all pages and reports
 * page selections to the GradientColorBg it holds.
 */
package com.quadanor.market.views;

import android.support.v4.view.ViewPager;

final class GradientPageChangeListener implements ViewPager.OnPageChangeListener {
   /**
    * Set from outside; it must hold the number of pages for the mapping to reach 3000 on the last
    * page.
    */
   int pageCount;
   final GradientColorBg gradientBg;

   private GradientPageChangeListener(GradientColorBg gradientBg) {
      this.gradientBg = gradientBg;
   }

   GradientPageChangeListener(GradientColorBg gradientBg, byte unused) {
      this(gradientBg);
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Example: pageCount 4, position 1, offset 0.5 gives (1.5 / 3) * 3000 = 1500. A single page
      // gives lastIndex 0 and is skipped, avoiding a division by zero.
      int lastIndex = this.pageCount - 1;
      if(lastIndex != 0) {
         GradientColorBg.updateGradient(this.gradientBg, (int)(((float)position + positionOffset) / (float)lastIndex * 3000.0F));
      }
   }

   @Override
   public final void onPageSelected(int position) {
      GradientColorBg.setSelectedPage(this.gradientBg, position);
   }
}
