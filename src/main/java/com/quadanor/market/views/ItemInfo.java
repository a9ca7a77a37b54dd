/*
 * Groups a container view, a position and an item object into one record, all set by the
 * constructor.
 */
package com.quadanor.market.views;

import android.view.ViewGroup;

final class ItemInfo {
   ViewGroup container;
   int position;
   Object item;

   public ItemInfo(ViewGroup container, int position, Object item) {
      this.container = container;
      this.position = position;
      this.item = item;
   }
}
