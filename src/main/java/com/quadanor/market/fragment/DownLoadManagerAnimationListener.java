package com.quadanor.market.fragment;

import android.content.Intent;
import android.view.animation.Animation;

import com.quadanor.market.database.DownloadInfo;

/**
 * After a row's collapse ends, deletes its task and files and sends the type 4 broadcast that takes
 * the row out of the list (and goes on with the next row of a batch).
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
		this.fragment.app.removeDownload(download.apkPath);
		Intent intent = new Intent("com.download.activities.Download");
		intent.putExtra("type", 4);
		intent.putExtra("url", download.apkPath);
		this.fragment.context.sendBroadcast(intent);
	}
}
