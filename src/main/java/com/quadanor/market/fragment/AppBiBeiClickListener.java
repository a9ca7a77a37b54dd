/*
 * Click handler for an AppBiBeiFragment: a click on the view with id txtRefresh calls the
 * fragment's refresh, and clicks on any other view are ignored.
 */
package com.quadanor.market.fragment;

import android.view.View;
import com.quadanor.market.R;

final class AppBiBeiClickListener implements View.OnClickListener
{
	final AppBiBeiFragment fragment;

	AppBiBeiClickListener(AppBiBeiFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.txtRefresh:
			fragment.refresh();
			break;
		default:
			break;
		}
	}
}
