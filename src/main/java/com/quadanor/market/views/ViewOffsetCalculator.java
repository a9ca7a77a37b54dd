/*
 * Interface that reports the start and end offsets of a given view.
 */
package com.quadanor.market.views;

import android.view.View;

public interface ViewOffsetCalculator {
   int getViewStart(View view);

   int getViewEnd(View view);
}
