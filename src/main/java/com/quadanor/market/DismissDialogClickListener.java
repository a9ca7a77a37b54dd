/*
 * Click listener that closes the activity's update dialog when one exists. A null dialog makes the
 * click do nothing.
 */
package com.quadanor.market;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final MarketActivity activity;
    
    DismissDialogClickListener(MarketActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        if(this.activity.updateDialog != null) {
            this.activity.updateDialog.dismiss();
        }
    }
}
