/*
 * Time-based animator driven by polling: a start method records a start time and targets, and each
 * update() call recomputes the current position and a second value from the elapsed time. Both
 * move over 200 ms, the position from start to start + delta and the value from 0 to 180 for
 * startScroll or from 180 to 0 for startBounce. A ScrollFinishListener is called once when the
 * position reaches its target.
 */
package com.quadanor.market.views;

import android.view.animation.AnimationUtils;

public final class ViscousScroller {
   private float scale = 1.0F;
   private int duration;
   private long startTime;
   private int startPosition;
   private int endPosition;
   private int currentPosition;
   private float distance;
   private int startValue;
   private int endValue;
   private int deltaValue;
   private int currentValue;
   private boolean finished = true;
   private float invDuration;
   private float tension = 8.0F;
   private Object tag;
   private ScrollFinishListener finishListener;

   public ViscousScroller() {
      // Normalises the curve so that viscousFluid(1) returns 1.
      this.scale = 1.0F / this.viscousFluid(1.0F);
   }

   /**
    * Viscous-fluid easing: input is scaled by tension 8; below 1 it follows x - (1 - e^-x), above
    * that it approaches 1 exponentially. 0.36787945 is e^-1, the first branch's value at 1, so the
    * two pieces join.
    */
   private float viscousFluid(float input) {
      input *= this.tension;
      if(input < 1.0F) {
         input -= 1.0F - (float)Math.exp((double)(-input));
      } else {
         float tail = 1.0F - (float)Math.exp((double)(1.0F - input));
         input = 0.36787945F + 0.63212055F * tail;
      }

      return input * this.scale;
   }

   public final int getCurrentPosition() {
      return this.currentPosition;
   }

   /**
    * Example: start 100, delta 50 animates the position to 150 and the value from 0 to 180.
    */
   public final void startScroll(int start, int delta, ScrollFinishListener listener) {
      this.finished = false;
      this.duration = 200;
      this.startTime = AnimationUtils.currentAnimationTimeMillis();
      this.startPosition = start;
      this.endPosition = start + delta;
      this.distance = (float)delta;
      this.startValue = 0;
      this.deltaValue = 180;
      this.endValue = 180;
      this.invDuration = 1.0F / (float)this.duration;
      this.scale = 1.0F;
      this.finishListener = listener;
   }

   public final void setTag(Object tag) {
      this.tag = tag;
   }

   /**
    * Same as startScroll, but the value runs backwards from 180 to 0.
    */
   public final void startBounce(int start, int delta, ScrollFinishListener listener) {
      this.finished = false;
      this.duration = 200;
      this.startTime = AnimationUtils.currentAnimationTimeMillis();
      this.startPosition = start;
      this.endPosition = start + delta;
      this.distance = (float)delta;
      this.startValue = 180;
      this.deltaValue = -180;
      this.endValue = 0;
      this.invDuration = 1.0F / (float)this.duration;
      this.scale = 1.0F;
      this.finishListener = listener;
   }

   public final boolean isFinished() {
      return this.finished;
   }

   /**
    * Returns true while an animation was in progress at the call, including the call that
    * completes it, and false after that.
    */
   public final boolean update() {
      boolean running;
      if(this.finished) {
         running = false;
      } else {
         running = true;
         int elapsed = (int)(AnimationUtils.currentAnimationTimeMillis() - this.startTime);
         if(elapsed < this.duration) {
            // Example: elapsed 100 ms gives progress 0.5, position 100 + round(0.5 * 50) = 125
            // and, for startScroll, value 90.
            float progress = (float)elapsed * this.invDuration;
            this.viscousFluid(progress);
            this.currentValue = this.startValue + Math.round((float)this.deltaValue * progress);
            this.currentPosition = this.startPosition + Math.round(progress * this.distance);
            // The position can reach its target before the time runs out when delta is small, such
            // as 0, so the listener may fire early; clearing it makes it fire once.
            if(this.currentPosition == this.endPosition && this.finishListener != null) {
               this.finishListener.onFinish();
               this.finishListener = null;
               return running;
            }
         } else {
            // After the duration the targets are set exactly, so rounding never leaves the
            // position short.
            this.currentPosition = this.endPosition;
            this.currentValue = this.endValue;
            this.finished = true;
            if(this.currentPosition == this.endPosition && this.finishListener != null) {
               this.finishListener.onFinish();
               this.finishListener = null;
               return running;
            }
         }
      }

      return running;
   }
}
