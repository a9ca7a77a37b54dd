/*
 * Keeps the views of one app row on the discover screen, together with the URL that the row
 * currently shows. This lets the fragment rebind the row and update its progress bar without
 * looking the views up again.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DiscoverItemHolder {
    String url;
    public RelativeLayout layout;
    public TextView title,
            subtitle;
    public ImageView icon;
    public ProgressBar progress;
    public View root;
    final OldDisCoverFragment fragment;

    public DiscoverItemHolder(OldDisCoverFragment fragment){ this.fragment=fragment; }
}
