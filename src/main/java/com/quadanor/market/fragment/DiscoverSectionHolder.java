/*
 * Keeps the layout and title views of one category header on the discover screen. The fragment
 * binds it by index from bannerInfos.
 */
package com.quadanor.market.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class DiscoverSectionHolder {
    RelativeLayout layout;
    TextView title,subtitle;
    final OldDisCoverFragment fragment;

    DiscoverSectionHolder(OldDisCoverFragment fragment){ this.fragment=fragment; }
}
