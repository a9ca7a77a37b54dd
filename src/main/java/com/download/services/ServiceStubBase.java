/*
 * Binder whose subclasses let a bound client start downloads and add, cancel or remove one by URL.
 */
package com.download.services;

import android.os.Binder;

abstract class ServiceStubBase extends Binder {

	public abstract void startDownloads();

	public abstract void addDownload(String url);

	public abstract void cancelDownload(String url);

	public abstract void removeDownload(String url);
}
