/*
 * Tracks page changes in AppManagerActivity. It stores the selected tab, sets moreButton's image
 * and clickability, and refreshes installedFragment when present; the scroll callbacks do nothing.
 */
package com.quadanor.market.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

import java.util.Iterator;
import java.util.Map;

final class AppManagerPageListener implements OnPageChangeListener {

	final AppManagerActivity activity;

	AppManagerPageListener(AppManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public final void onPageScrolled(int paramInt1, float paramFloat,
			int paramInt2) {

	}

	@Override
	public final void onPageSelected(int pageNumber) {
		activity.currentTab = pageNumber;
		Map downloadMap = MyApplication.getInstance().getDownloads();
		// The scan stops at the first download whose status is in the range 1 to 7. A map that is
		// empty, or holds only other statuses, leaves isIdle true.
		boolean isIdle = true;
		Iterator keys = downloadMap.keySet().iterator();
		while (keys.hasNext()) {
			DownloadInfo info = (DownloadInfo) downloadMap.get((String) keys.next());
			if (info.loadStatus == 1
					|| info.loadStatus == 4
					|| info.loadStatus == 2
					|| info.loadStatus == 7
					|| info.loadStatus == 3
					|| info.loadStatus == 6
					|| info.loadStatus == 5) {
				isIdle = false;
				break;
			}
		}

		// Only page 0 can disable moreButton, and only while idle, in which case it shows the
		// no_sortbtn image. Every other page keeps it clickable with sort_arrow.
		if (pageNumber == 0) {
			if (isIdle) {
				activity.moreButton.setImageResource(R.drawable.no_sortbtn);
				activity.moreButton.setClickable(false);
			} else {
				activity.moreButton.setClickable(true);
				activity.moreButton.setImageResource(R.drawable.sort_arrow);
			}
		} else {
			activity.moreButton.setClickable(true);
			activity.moreButton.setImageResource(R.drawable.sort_arrow);
		}

		if (activity.installedFragment != null) {
			activity.installedFragment.refresh();
		}

	}

}
