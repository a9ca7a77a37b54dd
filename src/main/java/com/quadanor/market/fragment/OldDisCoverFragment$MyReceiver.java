/*
 * Routes broadcasts to the owning fragment. Download broadcasts refresh the tiles whose URL
 * matches. Package added or removed broadcasts update tile state with the codes 1004 or 1005. The
 * update broadcast shows the install banner when its file exists. A connectivity broadcast
 * schedules message 17 while no app data is loaded. The receiver keeps no state of its own;
 * throttling uses the fragment's refreshCounter.
 */
package com.quadanor.market.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.AppInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class OldDisCoverFragment$MyReceiver extends BroadcastReceiver {
	final OldDisCoverFragment fragment;

	public OldDisCoverFragment$MyReceiver(OldDisCoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		String action = intent.getAction();
		if (action.equals("com.download.activities.Download")) {// 监听下载刷新
			int refreshType = intent.getIntExtra("type", -1);
			String url = intent.getStringExtra("url");
			List list;
			Iterator localIterator;
			switch (refreshType) {
			default:
				break;
			case 1:
				fragment.refreshByUrl(url);
				break;
			case 2:
				fragment.refreshByUrl(url);
				break;
			case 3:
				fragment.refreshByUrl(url);
				break;
			case 4:
				fragment.refreshByUrl(url);
				break;
			case 6:
				fragment.refreshByUrl(url);
				break;
			case 0:
				// only every third progress broadcast refreshes the view
				if (fragment.getUserVisibleHint()) {
					// With refreshCounter starting at 1 the sequence is 1, 2, 3→refresh, reset to
					// 0 and incremented to 1, so the first refresh lands on the third broadcast
					// and every third one after that, counted only while the fragment is visible.
					if (fragment.refreshCounter % 3 == 0) {
						fragment.refreshByUrl(url);
						fragment.refreshCounter = 0;
					}
					++fragment.refreshCounter;
				}
				break;
			case 9:
				fragment.refreshByUrl(url);
				break;
			case 29:
				list = fragment.app.getAppList();
				if (!list.isEmpty()) {
					AppInfo appinfo;
					// The refresh sits in the loop's update clause, so it runs for each list item
					// just after that item is read into appinfo.
					for (localIterator = list.iterator(); localIterator
							.hasNext(); fragment.refreshByUrl(appinfo.downloadUrl)) {
						appinfo = (AppInfo) localIterator.next();
					}
				}
				break;
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packageName = intent.getDataString();
			if (packageName != null) {
				// The data string has the form package:<name>, so index 1 of the split is the
				// package name.
				String name = packageName.split(":")[1];
				fragment.refreshAppState(name, 1004);
				// Installing this app's own package also slides the install banner away.
				if (name.equals(fragment.context
						.getPackageName())) {
					fragment.animateBanner(false);
				}
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String str = intent.getDataString();
			if (str != null) {
				String name = str.split(":")[1];
				fragment.refreshAppState(name, 1005);
			}
			
		} else if (action
				.equals("com.quadanor.market.show.update")) {
			String path = intent.getStringExtra("_path");
			if ((new File(path)).exists()) {
				fragment.updateBanner.setVisibility(View.VISIBLE);
			}
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
				&& MarketHelper.isNetworkConnected(fragment.context) && (fragment.appInfos == null
						|| fragment.appInfos.isEmpty())) {
			// Message 17 is the fragment's msgNetworkCheck, delivered to its handler after 400 ms.
			fragment.handler.sendEmptyMessageDelayed(17, 400);
		}
	}

}
