/*
 * Routes broadcasts to an InstalledManagerFragment: the download action goes to
 * handleDownloadBroadcast, a removed package drops that app from the list and the selection, and
 * the apps-added action reloads the list.
 */
package com.quadanor.market.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadanor.market.member.InstalledApp;

import java.util.Iterator;

final class InstalledPackageReceiver extends BroadcastReceiver
{
	final InstalledManagerFragment fragment;

	InstalledPackageReceiver(InstalledManagerFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (intent != null && "com.download.activities.Download".equals(intent.getAction()))
		{
			InstalledManagerFragment.handleDownloadBroadcast(fragment, intent);
		} else
		{
			if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction()))
			{
				String dataString = intent.getDataString();
				if (dataString != null)
				{
					// The data string has the form package:name, so index 1 is the name, e.g.
					// package:com.example.app gives com.example.app.
					String packageName = dataString.split(":")[1];
					Iterator iterator = fragment.apps.iterator();
					// Only the first matching app is removed, and the loop stops right after, so
					// the iterator is never advanced over the changed list.
					do
					{
						if (!iterator.hasNext())
							break;
						InstalledApp myapp = (InstalledApp) iterator.next();
						if (myapp.packageName.equals(packageName))
						{
							fragment.apps.remove(myapp);
							fragment.selectedItems.remove(myapp);
							if (fragment.modeCallback != null)
							{
								fragment.modeCallback.updateSelectionTitle();
								fragment.adapter.refresh();
							} else
							{
								fragment.adapter.refresh();
							}
							break;
						}
					} while (true);
				}
			} else
			if (intent != null && intent.getAction().equals("com.quadanor.market.apps.added"))
			{
				fragment.reloadApps();
			} else
			if (intent != null)
			{
				intent.getAction().equals("com.quadanor.market.apps.removed");
			}
		}
	}
}
