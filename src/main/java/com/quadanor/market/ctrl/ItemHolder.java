/*
 * Cached views for one grid cell of AppGridAdapter2: icon, title, subtitle, progress bar, root
 * view and container. It also holds the cell's download URL and its pending Volley image request,
 * so the request can be cancelled.
 */
package com.quadanor.market.ctrl;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 视图的子元素布局--显示的元素项
 */
public final class ItemHolder {
    final AppGridAdapter2 owner;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public ProgressBar progressBar;
    String downloadUrl;
    com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;
    public View rootView;
    public RelativeLayout container;
    
    public ItemHolder(AppGridAdapter2 owner) {
        this.owner = owner;

    }
}
