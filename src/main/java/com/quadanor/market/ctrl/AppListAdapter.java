/*
 * Shows a list of AppInfo category entries as rows of icon and name, and each row's click opens
 * the more-content screen for its entry. getView inflates a row only when no view is recycled,
 * caches its views in an AppItemHolder stored as the view tag, and rebinds that same holder
 * whenever the row is reused.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.download.util.StringUtils;
import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.util.ImageCacheManager;

import java.util.ArrayList;

/**
 * APP 列表项
 * 
 */
public final class AppListAdapter extends BaseAdapter {
    Context context;
    /**
     * Untyped list whose elements are cast to AppInfo in getApp; a null list is treated as empty
     * by getCount.
     */
    ArrayList apps;

    public AppListAdapter(Context context, ArrayList app) {
        this.context = context;
        this.apps = app;
    }

    private AppInfo getApp(int position) {
        return position > apps.size() ? null : (AppInfo) apps.get(position);
    }
    
    @Override
    public final int getCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * 加载 app 发现更多的 item
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        AppItemHolder holder;
        // With no recycled view, a new row is inflated and its holder is attached as the tag, so
        // later reuse can skip findViewById.
        if (convertView == null) {
            rowView = View.inflate(context, R.layout.md_application_more_item, null);
            holder = new AppItemHolder(this);
            holder.iconView = (ImageView) rowView.findViewById(R.id.iv_application_icon);
            holder.titleView = (TextView) rowView.findViewById(R.id.tv_application_name);
            rowView.setTag(holder);

        } else {
            holder = (AppItemHolder) convertView.getTag();
            rowView = convertView;
        }
        if (holder != null) {
            // 更新View
            AppInfo app = getApp(position);
            // With an empty image URL no load starts and the ImageView is left as it is.
            if (!StringUtils.isEmpty(app.imageUrl)) {
                // Cancelling the load from the holder's previous binding stops a late response
                // from painting an old icon into this reused ImageView.
                if (holder.imageRequest != null) {
                    holder.imageRequest.cancelRequest();
                }
                // The returned container is kept so the next rebind of this holder can cancel it.
                holder.imageRequest =
                        ImageCacheManager.getInstance(context).display(app.imageUrl, holder.iconView, null);
            }
            // The row title is the entry's cateName, the same value the click listener passes on.
            holder.titleView.setText(app.cateName);
            
            // 应用 item 点击事件
            rowView.setOnClickListener(new AppMoreClickListener(this, app));
            
           

        }
        return rowView;
    }

}
