/*
 * Opens the category screen for one row. At click time it reads the label at the stored position,
 * the fragment's page type and the position itself.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.activity.AppClassActivity;

final class ClassifyClickListener implements View.OnClickListener {
    final ClassifyAdapter adapter;
    final int position;

    ClassifyClickListener(ClassifyAdapter adapter,int position){ this.adapter = adapter; this.position = position; }

    public final void onClick(View view) { AppClassActivity.start(this.adapter.fragment.context, this.adapter.fragment.labels[this.position], this.adapter.fragment.pageType, this.position); }
}
