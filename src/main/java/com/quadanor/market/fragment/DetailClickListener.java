/*
 * Click handler bound to one AppInfo: any click on the view opens AppDetailActivity for that app
 * through startFromInfo, using the owning OldDisCoverFragment's context.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.member.AppInfo;

final class DetailClickListener implements android.view.View.OnClickListener
{

	final OldDisCoverFragment fragment;
	final AppInfo app;

	DetailClickListener(OldDisCoverFragment fragment, AppInfo appinfo)
	{
		this.fragment = fragment;
		app = appinfo;
	}

	@Override
	public final void onClick(View view)
	{
		AppDetailActivity.startFromInfo(fragment.context, app);
	}
}
