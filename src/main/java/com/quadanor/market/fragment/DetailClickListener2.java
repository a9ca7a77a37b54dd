/*
 * Click listener tied to an AppDetailFragment. Its onClick body is empty, so it ignores every
 * click.
 */
package com.quadanor.market.fragment;

import android.view.View;

final class DetailClickListener2 implements android.view.View.OnClickListener {
	final AppDetailFragment fragment;
	
	DetailClickListener2(AppDetailFragment appdetailfragment) {
		super();
		fragment = appdetailfragment;
	}

	@Override
	public final void onClick(View view) {
		// Intentionally does nothing.
	}
}
