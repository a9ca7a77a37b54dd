/*
 * Starts AppDetailActivity for the captured AppInfo, sent as "detail_info" with fixed "_type" and
 * "page_type" extras. bindView sets a new instance on the row view each time it binds.
 */
package com.quadanor.market.ctrl;

import android.content.Intent;
import android.view.View;

import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.member.AppInfo;

final class DetailOpenListener implements View.OnClickListener
{
    final AppListAdapter2 adapter;
    final AppInfo app;

    DetailOpenListener(AppListAdapter2 avLAdapter, AppInfo appinfo)
    {
        adapter = avLAdapter;
        app = appinfo;
    }

    @Override
    public final void onClick(View v)
    {
		Intent intent = new Intent();
		AppInfo appInfo = app;
		intent.putExtra("detail_info", appInfo);
		intent.putExtra("_type", 65606);
		intent.putExtra("page_type", 1);
		intent.setClass(adapter.context, AppDetailActivity.class);
		adapter.context.startActivity(intent);
    }


}
