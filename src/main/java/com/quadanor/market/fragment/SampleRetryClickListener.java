/*
 * Click listener that refreshes AppsSampleFragment when the view with id ibRetry is clicked;
 * clicks on any other view it is attached to do nothing.
 */
package com.quadanor.market.fragment;

import android.view.View;
import com.quadanor.market.R;

final class SampleRetryClickListener implements View.OnClickListener {
    SampleRetryClickListener(final AppsSampleFragment host) {
        this.fragment = host;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ibRetry: {
                this.fragment.refresh();
                break;
            }
        }
    }

    final AppsSampleFragment fragment;
}
