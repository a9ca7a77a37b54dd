/*
 * Caches the title TextView of a choose-dialog row and is stored in the row's tag.
 */
package com.quadanor.market.activity;

import android.widget.TextView;

final class ChooseViewHolder {
  TextView textView;
  final ChooseAdapter adapter;

  ChooseViewHolder(ChooseAdapter adapter) {
    this.adapter = adapter;
  }
}
