/*
 * Shows the cache size on the settings screen. A positive size is formatted, enables the clear
 * button and uses dark text. Zero or a negative size shows "0Mb", disables the button and uses
 * grey text.
 */
package com.quadanor.market.activity;

import android.graphics.Color;

final class CacheSizeUpdater implements Runnable {

  final CacheSizeRunnable outer;

  final long size;

  CacheSizeUpdater(CacheSizeRunnable outer, long size) {
    this.outer = outer;
    this.size = size;
  }

  @Override
  public void run() {
    if (size > 0) {
      outer.settings.cacheSizeView.setText(AppSettings.formatSize(size));
      outer.settings.clearCacheButton.setEnabled(true);
      outer.settings.cacheSizeView.setTextColor(Color.parseColor("#656565"));
      outer.settings.cacheSizeLabel.setTextColor(Color.parseColor("#191919"));
    } else {
      outer.settings.cacheSizeView.setText("0Mb");
      outer.settings.clearCacheButton.setEnabled(false);
      outer.settings.cacheSizeView.setTextColor(Color.parseColor("#acacac"));
      outer.settings.cacheSizeLabel.setTextColor(Color.parseColor("#a0a0a0"));
    }
  }

}
