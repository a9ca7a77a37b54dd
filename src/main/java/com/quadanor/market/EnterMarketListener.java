/*
 * Click handler for the launch screen: it clears the FIRST preference when settings exist, opens
 * MarketActivity and finishes the launch activity so Back does not return to it.
 */
package com.quadanor.market;

import android.content.Intent;
import android.view.View;

final class EnterMarketListener implements View.OnClickListener {

    final LaunchActivity activity;

    EnterMarketListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // remember that the first launch is over
        if (activity.settings != null) {
            activity.settings.edit().putBoolean("FIRST", false).commit();
        }
        Intent intent = new Intent(activity.context, MarketActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
