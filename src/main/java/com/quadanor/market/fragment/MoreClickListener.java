/*
 * Opens the listing for one AppInfo's appUrl and cateName, using the owning OldDisCoverFragment's
 * context.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.activity.AppDevelopActivity;
import com.quadanor.market.activity.AppMoreActivity;
import com.quadanor.market.member.AppInfo;

final class MoreClickListener implements android.view.View.OnClickListener
{
	final int type;
	final OldDisCoverFragment fragment;
	final AppInfo app;

	MoreClickListener(OldDisCoverFragment fragment, int i, AppInfo appinfo)
	{
		this.fragment = fragment;
		type = i;
		app = appinfo;
	}

	@Override
	public final void onClick(View view)
	{
		// Type 2 opens AppDevelopActivity; every other type opens AppMoreActivity.
		if (type == 2)
		{
			AppDevelopActivity.open(fragment.context, app.appUrl, app.cateName);
		} else
		{
			AppMoreActivity.start(fragment.context, app.appUrl, app.cateName);
		}
	}
}
