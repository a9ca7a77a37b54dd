/*
 * Holds the label and icon views of one category row, kept as the row's tag for reuse.
 */
package com.quadanor.market.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ClassifyViewHolder {
    TextView label;
    ImageView icon;
    final AppClassifyFragment fragment;
    ClassifyViewHolder(AppClassifyFragment fragment){ this.fragment=fragment; }
}
