package com.quadanor.market.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a suggestion row's views so they are looked up only once.
 */
final class SuggestionViewHolder {
   ImageView icon;
   TextView text;
   ImageView trailIcon;
   final SuggestionAdapter adapter;

   SuggestionViewHolder(SuggestionAdapter adapter) {
      this.adapter = adapter;
   }
}
