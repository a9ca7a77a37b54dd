/*
 * Reads the cache size through FileMember and posts the value to the settings handler, where
 * CacheSizeUpdater shows it.
 */
package com.quadanor.market.activity;

import com.quadanor.market.member.FileMember;

final class CacheSizeRunnable implements Runnable {

  final AppSettings settings;

  CacheSizeRunnable(AppSettings settings) {
    this.settings = settings;
  }

  @Override
  public void run() {
    FileMember member = FileMember.getInstance(settings.context);
    final long size = member.getCacheSize();
    settings.handler.post(new CacheSizeUpdater(this, size));
  }

}
