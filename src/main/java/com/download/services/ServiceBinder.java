/*
 * Forwards each binder call to the owning service's scheduler: startDownloads maps to startWorker,
 * and the other three pass the URL straight through. The package-level constructor ignores its
 * byte argument and delegates to the private one.
 */
package com.download.services;

final class ServiceBinder extends ServiceStubBase {

	final DownloadService service;

	private ServiceBinder(DownloadService svc) {
		super();
		this.service = svc;
	}

	ServiceBinder(DownloadService svc, byte unused) {
		this(svc);
	}

	@Override
	public final void startDownloads() {
		service.scheduler.startWorker();
	}

	@Override
	public final void addDownload(String url) {
		service.scheduler.addDownload(url);
	}

	@Override
	public final void cancelDownload(String url) {
		service.scheduler.cancelDownload(url);
	}

	@Override
	public final void removeDownload(String url) {
		service.scheduler.removeDownload(url);
	}

}
