/*
 * Closes AppListAdapter2's alertDialog on any button click; the positive case then returns with
 * nothing else to do.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.R;

final class DismissClickListener2 implements View.OnClickListener {

    final AppListAdapter2 adapter;

    DismissClickListener2(AppListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        if (adapter.alertDialog != null) {
            adapter.alertDialog.dismiss();
        }
        switch (paramAnonymousView.getId()) {
            case R.id.positive:
                adapter.alertDialog.dismiss();
                return;
            default:
                break;
        }
    }
}
