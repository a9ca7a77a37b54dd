/*
 * Click listener that dismisses the host BaseAppsFragment's dialog on any click when one exists,
 * and calls dismiss on it a second time when the clicked view's id is positive.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.R;

final class BaseAppsDialogDismissListener implements View.OnClickListener {
    BaseAppsDialogDismissListener(final BaseAppsFragment host) {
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
