/*
 * Caches the header, label and container views of one AppMoreAdapter row; it is stored in the
 * row's tag.
 */
package com.quadanor.market.ctrl;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class AppMoreHolder {
   final AppMoreAdapter adapter;
   RelativeLayout container;
   TextView header;
   TextView name;

   AppMoreHolder(AppMoreAdapter adapter) {
      this.adapter = adapter;
   }
}
