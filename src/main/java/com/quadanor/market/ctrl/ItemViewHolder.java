/*
 * Holds the looked-up widgets of one AppListAdapter2 row plus its pending icon request, so the
 * adapter and its listeners can redraw the row without searching the view tree again.
 */
package com.quadanor.market.ctrl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quadanor.market.views.RadioButtonFrameLayout;

final class ItemViewHolder {

    final AppListAdapter2 adapter;
    View actionPanel;
    RadioButtonFrameLayout actionButtons;
    LinearLayout container;
    TextView downloadedLabel;
    ImageView icon;
    TextView installLabel;
    ProgressBar progressBar;
    TextView progressText;
    View progressPanel;
    RatingBar ratingBar;
    TextView openLabel;
    TextView retryLabel;
    TextView sizeLabel;
    TextView stateLabel;
    TextView subtitle;
    TextView title;
    TextView updateLabel;
    TextView waitingLabel;

    /**
     * The Volley container for the row's pending icon load, kept so it can be cancelled when the
     * row is rebound.
     */
    com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;

    ItemViewHolder(AppListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
