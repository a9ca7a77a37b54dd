/*
 * Message handler bound to an AppDetailActivity; it passes each message to the base Handler and
 * takes no further action of its own.
 */
package com.quadanor.market.activity;

import android.os.Handler;
import android.os.Message;

final class AppDetailHandler extends Handler {
    final AppDetailActivity activity;

    AppDetailHandler(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
    }

}
