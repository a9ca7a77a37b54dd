/*
 * Opens AppBibeiMoreActivity with the context, channel and category read from the
 * MoreContentAdapter at click time, so it sees their current values.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.activity.AppBibeiMoreActivity;

final class BibeiMoreClickListener implements View.OnClickListener {
   final MoreContentAdapter item;

   BibeiMoreClickListener(MoreContentAdapter adapter) {
      this.item = adapter;
   }

   public final void onClick(View v) {
      AppBibeiMoreActivity.start(item.context, item.channel, item.category);
   }
}
