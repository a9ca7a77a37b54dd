/*
 * Forwards every click on the view it is attached to, whatever that view's id, to the owning
 * AKeyInstall activity's onButtonClick.
 */
package com.quadanor.market.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class AKeyInstallClickListener implements OnClickListener {

	final AKeyInstall activity;

	AKeyInstallClickListener(AKeyInstall activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.onButtonClick();
	}

}
