/*
 * Resources that swap the platform's internal overscroll edge and glow drawables for the app's own
 * versions, tinted with the wrapper's colour. The internal ids are found by reflection when the
 * object is built; every other id is served normally.
 */
package com.quadanor.market.views;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.quadanor.market.R;

final class TintResources extends Resources {
   final TintContextWrapper wrapper;
   /**
    * Both ids are resolved by field initialisers, which run after the Resources constructor and
    * before wrapper is assigned.
    */
   private int edgeResId = getInternalResId("overscroll_edge");
   private int glowResId = getInternalResId("overscroll_glow");

   public TintResources(TintContextWrapper wrapper, AssetManager assets, DisplayMetrics metrics, Configuration configuration) {
      super(assets, metrics, configuration);
      this.wrapper = wrapper;
   }

   /**
    * Reads the named int field of the internal drawable class; when the class or field is missing
    * or unreadable, 0 is returned.
    */
   private static int getInternalResId(String name) {
      int resId = 0;

      try {
         resId = ((Integer)Class.forName("com.android.internal.R$drawable").getField(name).get((Object)null)).intValue();
      } catch (ClassNotFoundException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
         // internal resource not available, keep 0
      }

      return resId;
   }

   @Override
   public final Drawable getDrawable(int id) {
      Drawable drawable;
      if(id == this.edgeResId) {
         // Loaded through the base context's own resources rather than this object; storing it in
         // the wrapper lets setTintColor retint it later.
         this.wrapper.edgeDrawable = this.wrapper.getBaseContext().getResources().getDrawable(R.drawable.overscroll_edge);
         drawable = this.wrapper.edgeDrawable;
      } else {
         if(id != this.glowResId) {
            return super.getDrawable(id);
         }

         this.wrapper.glowDrawable = this.wrapper.getBaseContext().getResources().getDrawable(R.drawable.overscroll_glow);
         drawable = this.wrapper.glowDrawable;
      }

      // Applies the colour current at load time; later changes reach it through setTintColor.
      if(drawable != null) {
         drawable.setColorFilter(this.wrapper.tintColor, PorterDuff.Mode.MULTIPLY);
      }

      return drawable;
   }
}
