/*
 * Opens AppDetailActivity for the AppInfo captured when the listener was created. The app is
 * passed under "detail_info", together with fixed "_type" and "page_type" extras. getView attaches
 * one of these to each row, so the tapped row determines the app shown.
 */
package com.quadanor.market.ctrl;

import android.content.Intent;
import android.view.View;

import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.member.AppInfo;

final class DetailClickListener implements View.OnClickListener
{
    final AppListAdapter2 adapter;
    final AppInfo         app;

    DetailClickListener(AppListAdapter2 avLAdapter, AppInfo appInfo)
    {
        adapter = avLAdapter;
        app = appInfo;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent();
        AppInfo appInfo = app;
        intent.putExtra("detail_info", appInfo);
        intent.putExtra("_type", 65606);
        intent.putExtra("page_type", 1);
        // The activity is started from the adapter's context.
        intent.setClass(adapter.context, AppDetailActivity.class);
        adapter.context.startActivity(intent);
    }

}
