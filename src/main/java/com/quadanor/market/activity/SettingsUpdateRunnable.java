/*
 * Wraps settings.syncSettings in a Runnable so the call can be posted or scheduled.
 */
package com.quadanor.market.activity;

final class SettingsUpdateRunnable implements Runnable {

  final AppSettings settings;

  SettingsUpdateRunnable(AppSettings settings) {
    this.settings = settings;
  }

  @Override
  public void run() {
    settings.syncSettings();
  }

}
