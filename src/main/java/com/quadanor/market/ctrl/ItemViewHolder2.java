/*
 * Holds the views of one AppListAdapter3 row and the Volley ImageContainer of its icon load.
 * AppListAdapter3 and ItemActionListener2 use it to update a row through fields set once.
 */
package com.quadanor.market.ctrl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quadanor.market.views.RadioButtonFrameLayout;

final class ItemViewHolder2 {

    final AppListAdapter3 adapter;

    View actionContainer;
    TextView versionText;
    TextView openText;
    ImageView iconView;
    /**
     * Volley's handle for the row's icon request, kept so the request can be cancelled.
     */
    com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;
    RadioButtonFrameLayout actionButton;
    View rootView;
    TextView retryText;
    LinearLayout infoLayout;
    TextView sizeText;
    ProgressBar progressBar;
    TextView rankText;
    TextView titleView;
    TextView downloadedText;
    TextView updateText;
    TextView installText;
    TextView subtitleView;
    RatingBar ratingBar;
    TextView statusText;
    View progressContainer;

    ItemViewHolder2(AppListAdapter3 adapter3) {
        adapter = adapter3;
    }
}
