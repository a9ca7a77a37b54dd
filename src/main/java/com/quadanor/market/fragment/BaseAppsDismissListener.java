/*
 * Click listener bound to a BaseAppsFragment that dismisses its dialog on any click if one is set,
 * then dismisses it again when the clicked view has id positive.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.R;

final class BaseAppsDismissListener implements View.OnClickListener {
    BaseAppsDismissListener(final BaseAppsFragment host) {
        this.fragment = host;
    }

    @Override
    public final void onClick(final View v) {
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }

        switch (v.getId()) {
            case R.id.positive: {
                this.fragment.dialog.dismiss();
                break;
            }
        }
    }

    final BaseAppsFragment fragment;
}
