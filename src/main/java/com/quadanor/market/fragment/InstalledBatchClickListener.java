/*
 * Handles the batch uninstall dialog of InstalledManagerFragment. Any click dismisses the dialog
 * if there is one. Only the positive button starts an uninstall for each selected app, in list
 * order, and then clears the selection; any other button leaves the selection intact.
 */
package com.quadanor.market.fragment;

import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.InstalledApp;

final class InstalledBatchClickListener implements View.OnClickListener {
    final InstalledManagerFragment fragment;

    InstalledBatchClickListener(InstalledManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.uninstallDialog != null)
            fragment.uninstallDialog.dismiss();
        switch (view.getId()) {
            case R.id.positive:
                for (int i = 0; i < fragment.selectedItems.size(); i++) {
                    InstalledApp app = (InstalledApp) fragment.selectedItems.get(i);
                    MarketHelper.uninstallApp(fragment.context, app.packageName);
                }
                fragment.clearSelection();
                break;
        }
    }
}
