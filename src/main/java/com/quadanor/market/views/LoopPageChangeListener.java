/*
 * Sits between the pager and its outside pageChangeListener when a looping adapter is used: it
 * converts adapter positions into real positions with loopAdapter, and once scrolling settles on
 * the first or last adapter page it jumps without animation to the matching real page so the loop
 * can continue. Events are forwarded only when pageChangeListener is set.
 */
package com.quadanor.market.views;

import android.support.v4.view.ViewPager;

final class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
      final AutoScrollViewPager pager;
      /**
       * Offset from the previous onPageScrolled call; -1 means none yet.
       */
      private float lastOffset;
      /**
       * Last real page forwarded by onPageSelected; starting at -1 lets the first selection always
       * pass.
       */
      private float lastPage;

      LoopPageChangeListener(AutoScrollViewPager pager) {
         this.pager = pager;
         this.lastOffset = -1.0F;
         this.lastPage = -1.0F;
      }

      @Override
      public final void onPageScrollStateChanged(int state) {
         int currentItem;
         if(this.pager.loopAdapter != null) {
            // State 0 below is the idle scroll state, so the jump happens only after the scroll
            // has settled.
            currentItem = AutoScrollViewPager.getRealCurrentItem(this.pager);
            int realPosition = this.pager.loopAdapter.toRealPosition(currentItem);
            // once idle on one of the looping edge pages, jump to the matching real page
            if(state == 0 && (currentItem == 0 || currentItem == this.pager.loopAdapter.getCount() - 1)) {
               this.pager.setCurrentItem(realPosition, false);
            }
         }

         if(this.pager.pageChangeListener != null) {
            this.pager.pageChangeListener.onPageScrollStateChanged(state);
         }

      }

      @Override
      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         int realPosition = position;
         if(this.pager.loopAdapter != null) {
            realPosition = this.pager.loopAdapter.toRealPosition(position);
            // Requires a zero offset on two calls in a row at an edge page, so the jump happens
            // only once the page has come to rest there.
            if(positionOffset == 0.0F && this.lastOffset == 0.0F && (position == 0 || position == this.pager.loopAdapter.getCount() - 1)) {
               this.pager.setCurrentItem(realPosition, false);
            }
         }

         this.lastOffset = positionOffset;
         if(this.pager.pageChangeListener != null) {
            // On the last real page an offset beyond half reports page 0 with no offset, so the
            // outside listener sees the wrap early; example: 3 real pages, real position 2, offset
            // 0.7 gives onPageScrolled(0, 0, 0). Otherwise that page is reported with offset 0.
            if(realPosition != this.pager.loopAdapter.getRealCount() - 1) {
               this.pager.pageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            } else if((double)positionOffset > 0.5D) {
               this.pager.pageChangeListener.onPageScrolled(0, 0.0F, 0);
            } else {
               this.pager.pageChangeListener.onPageScrolled(realPosition, 0.0F, 0);
            }
         }

      }

      @Override
      public final void onPageSelected(int position) {
         int realPosition = this.pager.loopAdapter.toRealPosition(position);
         // Filters repeat selections, since an edge jump selects a different adapter page that
         // maps to the same real page.
         if((float)realPosition != this.lastPage) {
            this.lastPage = (float)realPosition;
            if(this.pager.pageChangeListener != null) {
               this.pager.pageChangeListener.onPageSelected(realPosition);
            }
         }

      }
   }
