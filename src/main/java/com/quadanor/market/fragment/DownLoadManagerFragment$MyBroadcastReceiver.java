/*
 * Listens for download broadcasts and for app install and uninstall broadcasts for the download
 * manager screen. Download events go to the fragment's static handler. Install and uninstall
 * events mark the first list entry with a matching package, then redraw the list through the
 * fragment's adapter. The receiver changes the fragment's downloadList directly.
 */
package com.quadanor.market.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadanor.market.database.DownloadInfo;

import java.util.Iterator;

public class DownLoadManagerFragment$MyBroadcastReceiver extends BroadcastReceiver {
	final DownLoadManagerFragment  fragment;

	public DownLoadManagerFragment$MyBroadcastReceiver(
			DownLoadManagerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ((intent != null)
				&& ("com.download.activities.Download"
						.equals(intent.getAction()))) {
			DownLoadManagerFragment.handleDownloadIntent(this.fragment, intent);
		}

		else if ((intent != null)
				&& (intent.getAction()
						.equals("com.quadanor.market.apps.added"))) {
			String packageName = intent.getStringExtra("package_name");

			// Only the first entry with a matching package gets status 6. A missing package_name
			// extra matches nothing, yet the adapter is still refreshed.
			int size = this.fragment.downloadList.size();
			int i = 0;
			while (i < size) {
				DownloadInfo info = (DownloadInfo) this.fragment.downloadList
						.get(i);
				if (packageName != null && packageName.equals(info.packageName)) {
					((DownloadInfo) this.fragment.downloadList.get(i)).loadStatus = 6;
					break;
				}
				i++;
			}

			this.fragment.adapter.notifyDataSetChanged();
		} else if ((intent != null)
				&& (intent.getAction()
						.equals("com.quadanor.market.apps.removed"))) {
			String packageName = intent.getStringExtra("package_name");

			Iterator iterator = this.fragment.downloadList.iterator();
			while (iterator.hasNext()) {
				DownloadInfo info = (DownloadInfo) iterator.next();
				if (packageName != null && packageName.equals(info.packageName)) {
					// Marks the entry with status 7 and also clears its stored length.
					info.loadStatus = 7;
					info.loadLength = 0;
					break;
				}

			}

			this.fragment.adapter.notifyDataSetChanged();
		}
	}
}
