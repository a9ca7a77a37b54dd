/*
 * Both lists are filled from downloadList on each OK. pendingPositions holds every matching index
 * in ascending order; pendingRemovals holds the matching rows currently on screen, and its size
 * splits the animation time.
 */
package com.quadanor.market.fragment;

import android.content.Intent;
import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

/**
 * Handles the batch confirm dialog; OK collects every download whose version is installed and starts removing them
 * one at a time from the end.
 */
final class DownLoadManagerClickListener implements View.OnClickListener {

	final DownLoadManagerFragment fragment;

	DownLoadManagerClickListener(DownLoadManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (this.fragment.dialog2 != null) {
			this.fragment.dialog2.dismiss();
		}
		switch (v.getId()) {
		case R.id.negative:
			this.fragment.dialog2.dismiss();
			return;
		case R.id.positive:
			this.fragment.pendingPositions.clear();
			this.fragment.pendingRemovals.clear();
			// Indices are added in ascending order, so taking the last element always yields the
			// highest matching index.
			for (int i = 0; i < this.fragment.downloadList.size(); i++) {
				DownloadInfo d = (DownloadInfo) this.fragment.downloadList
						.get(i);
				if (DownLoadManagerFragment.isSameVersionInstalled(this.fragment, d))
					this.fragment.pendingPositions.add(Integer.valueOf(i));
			}
			// The scan walks visible rows from the last one down to the first visible position.
			// The bounds check skips indices outside the download list.
			int min = this.fragment.listView.getLastVisiblePosition()
					- this.fragment.listView.getHeaderViewsCount();
			while ((min >= this.fragment.listView.getFirstVisiblePosition())) {
				if ((min >= 0) && (min < this.fragment.downloadList.size())) {
					DownloadInfo d = (DownloadInfo) this.fragment.downloadList
							.get(min);
					if (DownLoadManagerFragment.isSameVersionInstalled(this.fragment, d))
						this.fragment.pendingRemovals.add(Integer.valueOf(min));
				}
				min--;
			}
			// The 150 ms budget is shared by the visible matches using integer division: 3 visible
			// rows give 50 ms each.
			if (this.fragment.pendingRemovals.size() > 0)
				this.fragment.animDuration = (150 / this.fragment.pendingRemovals
						.size());
			else
				this.fragment.animDuration = 150;
			if (this.fragment.pendingPositions.size() > 0) {
				// Removal starts from the highest index, so the positions of lower rows stay valid
				// as rows are taken out.
				int pos = ((Integer) this.fragment.pendingPositions.remove(this.fragment.pendingPositions
						.size() - 1)).intValue();
				int firstPos = this.fragment.listView
						.getFirstVisiblePosition();
				int l = pos - firstPos
						+ this.fragment.listView.getHeaderViewsCount();
				View child = this.fragment.listView.getChildAt(l);
				// A row with no child view is off screen, so it is removed at once without
				// animation. Its download is stopped, the app and task-store entries are deleted,
				// and a type 4 broadcast for its URL is sent.
				if (child == null) {
					DownloadInfo download = (DownloadInfo) this.fragment.downloadList
							.get(pos);
					this.fragment.startDownload2(download);
					this.fragment.app.removeDownload(download.apkPath);
					this.fragment.taskStore.deleteByApkPath(download.apkPath);
					Intent localIntent1 = new Intent(
							"com.download.activities.Download");
					localIntent1.putExtra("type", 4);
					localIntent1.putExtra("url", download.apkPath);
					this.fragment.context.sendBroadcast(localIntent1);
					return;
				}
				// A row on screen is handed to a RowUpdater posted on the fragment's handler
				// instead.
				this.fragment.handler
						.post(new RowUpdater(fragment, pos));
				return;
			}
		default:
		}
	}
}
