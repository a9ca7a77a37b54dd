package com.quadanor.market.fragment;

import android.view.animation.Animation;

import com.quadanor.market.database.DownloadInfo;

/**
 * After a row's animation ends, restarts the download at the fixed position and saves its updated
 * state.
 */
final class DownLoadManagerAnimationListener implements Animation.AnimationListener {
	final DownLoadManagerFragment fragment;
	final int position;

	DownLoadManagerAnimationListener(DownLoadManagerFragment fragment, int pos) {
		this.fragment = fragment;
		position = pos;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Position is captured when the listener is made; if the list changes meanwhile it can
		// point at another item.
		DownloadInfo download = (DownloadInfo) this.fragment.downloadList
				.get(this.position);
		this.fragment.startDownload2(download);
		download.markUpdated();
		this.fragment.taskManager
				.updateTask(download);
	}
}
