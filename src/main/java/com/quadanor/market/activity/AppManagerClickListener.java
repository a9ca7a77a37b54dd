/*
 * Handles clicks for AppManagerActivity's toolbar and popups. Menu items dismiss morePopup and
 * call pagerAdapter. Sort and filter items close both popups, and the sort items also dispatch
 * codes 5 and 6. back_arrow finishes the activity, first opening MarketActivity when needIntent is
 * set. Views with other ids are routed by tag: "sort" opens sortPopup on page 0 and filterPopup
 * elsewhere. "more" opens morePopup on page 0, after enabling its items from download states, and
 * extraPopup elsewhere.
 */
package com.quadanor.market.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quadanor.market.MarketActivity;
import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

import java.util.Iterator;
import java.util.List;

final class AppManagerClickListener implements OnClickListener {

	final AppManagerActivity activity;

	AppManagerClickListener(AppManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.installed_menu_sort:
			activity.morePopup.dismiss();
			activity.pagerAdapter.pauseAll();
			break;
		case R.id.installed_menu_filter:
			activity.morePopup.dismiss();
			activity.pagerAdapter.resumeAll();
			break;
		case R.id.installed_menu_upnow:
			activity.morePopup.dismiss();
			activity.pagerAdapter.showConfirmDialog();
			break;
		// isShowing is read before the dismiss below, since afterwards it would report false and
		// the sort code would not be sent.
		case R.id.installed_sort_1:
			if (activity.sortPopup.isShowing())
				activity.pagerAdapter.dispatchItemClick(5);
			activity.sortPopup.dismiss();
			activity.filterPopup.dismiss();
			break;
		case R.id.installed_sort_2:
			if (activity.sortPopup.isShowing())
				activity.pagerAdapter.dispatchItemClick(6);
			activity.sortPopup.dismiss();
			activity.filterPopup.dismiss();
			break;
		case R.id.installed_filter_1:
			activity.sortPopup.dismiss();
			activity.filterPopup.dismiss();
			break;
		case R.id.installed_filter_2:
			activity.sortPopup.dismiss();
			activity.filterPopup.dismiss();
			break;
		case R.id.installed_filter_3:
			activity.sortPopup.dismiss();
			activity.filterPopup.dismiss();
			break;
		case R.id.installed_filter_4:
			activity.sortPopup.dismiss();
			activity.filterPopup.dismiss();
			break;
		case R.id.installed_extra_menu_selectall:
			activity.extraPopup.dismiss();
			activity.installedFragment.bindActivity(activity.activity);
			break;
		case R.id.back_arrow:
			if (activity.needIntent) {
				Intent intent = new Intent(activity.activity,
						MarketActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
			break;
		default:
			// A null tag or any other tag value fails both tests, and the click does nothing.
			Object tag = view.getTag();
			if (tag != null && "sort".equals(tag.toString())) {
				if (activity.pager.getCurrentItem() == 0) {
					// Popups drop below the clicked view, shifted down by the dp10 dimension in
					// pixels.
					activity.sortPopup.showAsDropDown(view, 0,
							activity.getResources().getDimensionPixelOffset(R.dimen.dp10));
				} else {
					if (activity.pagerAdapter.getDownloadCount() == 0) {
						activity.morePopup.setFocusable(false);
					}
					activity.filterPopup.showAsDropDown(view, 0,
							activity.getResources().getDimensionPixelOffset(R.dimen.dp10));
				}
			} else if (tag != null && "more".equals(tag.toString())) {

				if (activity.pager.getCurrentItem() == 0) {
					// Each download's loadStatus sets at most one flag: 4, 5 or 7 enables
					// menuItem1, 1 or 2 enables menuItem2, and 6 enables menuItem3; other statuses
					// enable nothing. For statuses 2 and 6, items 2 and 3 are enabled and item 1
					// is disabled. A null or empty list disables all three.
					boolean downloading = false, opening = false, packaging = false;
					List<DownloadInfo> downloadInfoList = activity.pagerAdapter
							.getDownloadList();
					if (downloadInfoList != null && downloadInfoList.size() > 0) {
						Iterator<DownloadInfo> iterator = downloadInfoList
								.iterator();
						while (iterator.hasNext()) {
							DownloadInfo item = iterator.next();
							if (item.loadStatus == 5
									|| item.loadStatus == 7
									|| item.loadStatus == 4) {
								packaging = true;
							} else if (item.loadStatus == 1
									|| item.loadStatus == 2) {
								opening = true;
							} else if (item.loadStatus == 6) {
								downloading = true;
							}
						}
					}
					activity.menuItem1.setEnabled(packaging);
					activity.menuItem2.setEnabled(opening);
					activity.menuItem3.setEnabled(downloading);
					activity.morePopup.showAsDropDown(view, 0, activity
							.getResources().getDimensionPixelOffset(R.dimen.dp10));
				} else {
					activity.extraPopup
							.showAsDropDown(
									view,
									0,
									activity.getResources()
											.getDimensionPixelOffset(R.dimen.dp10));
				}
			}

			break;
		}
	}

}
