/*
 * Opens AppDetailActivity for a tapped AppListAdapter3 row, passing the AppInfo and, when one is
 * set, a page type read from the ListView's tag. Entries whose type is "theme" open nothing.
 */
package com.quadanor.market.ctrl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.member.AppInfo;

final class ItemClickListener2 implements AdapterView.OnItemClickListener {

    final AppListAdapter3 adapter;

    ItemClickListener2(AppListAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
                            long paramLong) {
        // Header views shift positions: with one header, a tap at position 3 selects item 2, and
        // the header itself gives -1 and then null.
        AppInfo appInfo = this.adapter.getApp(paramInt - this.adapter.listView.getHeaderViewsCount());
        if (appInfo == null) {
            return;
        }

        // The ListView tag is parsed as an int; with no tag the value is 0 and the page_type extra
        // is left out, while a tag of "2" sends 2.
        int page_type = this.adapter.listView.getTag() == null ? 0 : Integer.valueOf(this.adapter.listView
                .getTag().toString()).intValue();

        // equals is called on type, so every AppInfo reaching here needs a non-null type.
        if (!appInfo.type.equals("theme")) {
            Intent i = new Intent();
            i.putExtra("detail_info", appInfo);
            i.putExtra("_type", 65606);
            if (page_type > 0) {
                i.putExtra("page_type", page_type);
            }
            i.setClass(this.adapter.context, AppDetailActivity.class);
            this.adapter.context.startActivity(i);
        }
    }
}
