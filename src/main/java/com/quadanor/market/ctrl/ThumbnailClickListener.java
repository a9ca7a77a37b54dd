/*
 * Opens AppChatThumbnail for a tapped thumbnail, passing its index, the url list and the layout's
 * items, with the layout's context as the launcher.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.activity.AppChatThumbnail;

import java.util.ArrayList;

final class ThumbnailClickListener implements View.OnClickListener {
   final ThumbnailLinearLayout3 layout;

   final int index;
   final ArrayList urls;

   ThumbnailClickListener(ThumbnailLinearLayout3 layout, int index, ArrayList urls) {
      this.layout = layout;
      this.index = index;
      this.urls = urls;
   }

   public final void onClick(View v) {
      AppChatThumbnail.start(layout.context, index, urls, layout.items);
   }
}
