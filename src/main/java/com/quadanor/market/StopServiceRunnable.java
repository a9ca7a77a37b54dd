/*
 * Calls stopSelf on the held BackgroundService when run, so a stop can be posted as a task.
 */
package com.quadanor.market;

final class StopServiceRunnable implements Runnable {

	final BackgroundService service;

	StopServiceRunnable(BackgroundService s) {
		service = s;
	}

	@Override
	public final void run() {
		service.stopSelf();
	}
}
