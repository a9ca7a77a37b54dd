/*
 * Callback that ViscousScroller invokes once when an animated position reaches its end.
 */
package com.quadanor.market.views;

public interface ScrollFinishListener {
   void onFinish();
}
