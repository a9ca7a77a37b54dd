/*
 * Caches the child views of one download list row, filled by DownLoadManagerAdapter.bindViews, so
 * that bindState can redraw a row without looking its views up again.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.quadanor.market.views.RadioButtonFrameLayout;

final class ItemViewHolder{

    LinearLayout layout;

    ImageView icon;

    TextView nameText;

    TextView sizeText;

    TextView progressText;

    RadioButtonFrameLayout radioButtons;

    TextView actionText;

    TextView pauseButton;

    TextView retryButton;

    TextView deleteButton;

    ProgressBar progressBar;

    TextView statusText;

    TextView extraText;

    TextView titleText;

    View actionGroup;

    View clickArea;

    View progressGroup;

    View sizeRow;

    /**
     * The row's pending icon load. It is cancelled before a new load starts and by releaseImages.
     */
    ImageLoader.ImageContainer imageRequest;
}
