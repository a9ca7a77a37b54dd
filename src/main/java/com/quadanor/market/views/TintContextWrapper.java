/*
 * Wraps a context so its Resources hand out app-supplied overscroll edge and glow drawables tinted
 * with one colour. TintResources loads those drawables and records them in edgeDrawable and
 * glowDrawable; setTintColor stores the colour for later loads and retints any drawable already
 * loaded.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintContextWrapper extends ContextWrapper {
   private TintResources tintResources;
   int tintColor;
   Drawable edgeDrawable;
   Drawable glowDrawable;

   public TintContextWrapper(Context context) {
      this(context, (byte)0);
   }

   private TintContextWrapper(Context context, byte unused) {
      super(context);
      this.tintColor = 0;
      Resources resources = context.getResources();
      // Built from the wrapped context's assets, metrics and configuration, so all other resources
      // resolve as they would there.
      this.tintResources = new TintResources(this, resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
   }

   public final void setTintColor(int color) {
      this.tintColor = color;
      if(this.edgeDrawable != null) {
         // MULTIPLY scales each pixel by the tint colour, so the drawable's own shading is kept.
         this.edgeDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
      }

      if(this.glowDrawable != null) {
         this.glowDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
      }

   }

   @Override
   public final Resources getResources() {
      return this.tintResources;
   }
}
