/*
 * Dialog button listener for AppDetailActivity: whichever button is pressed, it only dismisses the
 * dialog.
 */
package com.quadanor.market.activity;

import android.content.DialogInterface;

final class AppDetailDialogClickListener implements DialogInterface.OnClickListener {
    final AppDetailActivity activity;

    AppDetailDialogClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
