/*
 * Per-row cache for AppListAdapter that keeps a row's icon and title views and its pending Volley
 * image request.
 */
package com.quadanor.market.ctrl;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 每个应用 item 项
 */
final class AppItemHolder {
    final AppListAdapter owner;
    ImageView iconView;
    TextView titleView;

    com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;

    AppItemHolder(AppListAdapter owner) {
        this.owner = owner;
    }
}
