/*
 * Handles clicks on the buttons of an AppListAdapter3 row's pending dialog. The negative button
 * removes that row's download from the application and the download database. The positive button
 * clears networkPause, asks the adapter to install the item and rebinds the row. When an icon view
 * was supplied, it also plays the icon animation.
 */
package com.quadanor.market.ctrl;

import android.view.View;
import android.widget.ImageView;

import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

final class ActionDialogListener implements View.OnClickListener {
	
	final ImageView imageView;
	final DownloadInfo item;
	final ItemViewHolder2 holder;
	final AppListAdapter3 adapter;

	ActionDialogListener(AppListAdapter3 adapter3, DownloadInfo downloadinfo,
			ItemViewHolder2 itemViewHolder, ImageView imageView2) {
		adapter = adapter3;
		this.item = downloadinfo;
		this.holder = itemViewHolder;
		this.imageView = imageView2;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.pendingDialog != null) {
			adapter.pendingDialog.dismiss();
		}
		switch (view.getId()) {
		case R.id.negative: 
			adapter.pendingDialog.dismiss();
			// A download with status 8 keeps its record; any other status is removed by apkPath,
			// first from the application and then from the database.
			if (item.loadStatus != 8) {
				adapter.app.removeDownload(item.apkPath);
				adapter.downloadManager.deleteByApkPath(item.apkPath);
			}
			break;
		case R.id.positive: 
			item.networkPause = false;
			adapter.installApp(item);
			adapter.updateHolder(holder, item);
			if (imageView != null) {
				AppListAdapter3.showAnimatedImage(adapter, imageView);
			}
			break;
		default:
			break;
		}
	}
}
