/*
 * A Scroller that makes every scroll take 1500 ms, whatever duration the caller asks for.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {
   /**
    * Duration in milliseconds used by both startScroll overloads; nothing in this class changes
    * it.
    */
   private int duration = 1500;

   public FixedDurationScroller(Context context) {
      super(context);
   }

   @Override
   public final void startScroll(int startX, int startY, int dx, int dy) {
      // Without this override the short form would use the Scroller default duration.
      super.startScroll(startX, startY, dx, dy, this.duration);
   }

   // the requested duration is ignored in favour of the fixed one
   @Override
   public final void startScroll(int startX, int startY, int dx, int dy, int requestedDuration) {
      super.startScroll(startX, startY, dx, dy, this.duration);
   }
}
