/*
 * Horizontal LinearLayout that fills itself with thumbnail views taken from an ImageListAdapter.
 * bindAdapter asks the adapter for each view in turn and gives every view except the last a right
 * padding of image_margin. It then attaches a ThumbnailClickListener carrying the view's index and
 * msgBoardInfo, and appends the view.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quadanor.market.R;
import com.quadanor.market.activity.ImageListAdapter;

import java.util.ArrayList;

/**
 * 横向排列缩略图的容器
 */
public class ThumbnailLinearLayout3 extends LinearLayout {
    Context context;
    ImageListAdapter adapter;
    ArrayList items;

    public ThumbnailLinearLayout3(Context context) {
        super(context);
        this.context = context;
        // Each constructor sets horizontal orientation after the superclass has read the
        // attributes, so it overrides any orientation given in XML.
        this.setOrientation(HORIZONTAL);
    }

    public ThumbnailLinearLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(HORIZONTAL);
    }

    public ThumbnailLinearLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Views are appended to whatever children already exist, so each call adds a full new set.
     */
    public final void bindAdapter(ImageListAdapter ada, ArrayList msgBoardInfo) {
        adapter = ada;
        items = ada.items;
        
        int cnt = ada.getCount();
        for (int i = 0; i < cnt; i++) {
            View v = ada.getView(i, null, null);
            // For example, with 3 views, indices 0 and 1 get the gap and index 2 sits flush at the
            // end.
            if (i != (cnt - 1)) {
                v.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.image_margin), 0);
            }
            v.setOnClickListener(new ThumbnailClickListener(this, i, msgBoardInfo));
            addView(v);
        }

    }

}
