/*
 * Advances the pager by one page, then posts the pager's scrollTask again after interval
 * milliseconds, so paging repeats until that callback is removed from the handler.
 */
package com.quadanor.market.views;

final class AutoScrollTask implements Runnable {
   final AutoScrollViewPager pager;

   AutoScrollTask(AutoScrollViewPager pager) {
      this.pager = pager;
   }

   @Override
   public final void run() {
      int currentItem = this.pager.getCurrentItem();
      this.pager.setCurrentItem(currentItem + 1);
      this.pager.handler.postDelayed(this.pager.scrollTask, this.pager.interval);
   }
}
