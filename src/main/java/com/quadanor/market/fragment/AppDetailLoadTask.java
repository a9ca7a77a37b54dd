/*
 * Loads one app's detail in the background and fills the AppDetailFragment's views with it.
 * onPreExecute shows bottomView, doInBackground fetches through MarketHelper using the first
 * string argument, and onPostExecute fills the description, hands the app list and links to the
 * fragment's widgets, and hides bottomView again whatever the result. A null result is treated as
 * a failed load.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.AppGroup;

final class AppDetailLoadTask extends AsyncTask {
	final AppDetailFragment fragment;
	
	AppDetailLoadTask(AppDetailFragment appdetailfragment) {
		super();
		fragment = appdetailfragment;
	}

	@Override
	public final Object doInBackground(Object params[]) {
		// The task must be started with String arguments, or this cast fails. Only args[0] is
		// read.
		String args[] = (String[]) params;
		Object obj = null;
		// An empty or null first argument skips the fetch and yields null, which onPostExecute
		// handles as a failed load.
		if (!TextUtils.isEmpty(args[0])) {
			obj = MarketHelper.fetchAppDetail(fragment.activity, args[0]);
		}
		return obj;
	}

	@Override
	public final void onPostExecute(Object obj) {
		AppGroup appgroup = (AppGroup) obj;
		// Failure path: the description gets the string resource 0x7f0b0036, the icon is hidden,
		// and middleView is shown. On success middleView is hidden instead.
		if (appgroup == null) {
			fragment.descriptionText.setText(0x7f0b0036);
			if (fragment.topView != null && fragment.middleView != null) {
				fragment.topView.setVisibility(View.VISIBLE);
				fragment.middleView.setVisibility(View.VISIBLE);
			}
			fragment.iconImage.setVisibility(View.GONE);
		} else {
			// A group with an empty title is shown like a failure, but its apps and links are
			// still bound below.
			if (TextUtils.isEmpty(appgroup.title)) {
				fragment.descriptionText.setText(0x7f0b0036);
				fragment.iconImage.setVisibility(View.GONE);
			} else {
				fragment.iconImage.setVisibility(View.VISIBLE);
				fragment.descriptionText.setText(appgroup.title);
				fragment.descriptionText.setVisibility(View.VISIBLE);
				fragment.iconImage.setVisibility(View.GONE);
			}
			fragment.progress.setItems(appgroup.apps);
			fragment.thumbnailLayout.bindAdapter(fragment.progress, appgroup.links);
			if (fragment.topView != null && fragment.middleView != null) {
				fragment.topView.setVisibility(View.VISIBLE);
				fragment.middleView.setVisibility(View.GONE);
			}
		}
		// bottomView is shown in onPreExecute, so hiding it here closes that state on both paths.
		if (fragment.bottomView != null) {
			fragment.bottomView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		// All three views must exist, otherwise onPreExecute changes no visibility at all.
		if (fragment.topView != null && fragment.bottomView != null && fragment.middleView != null) {
			fragment.bottomView.setVisibility(View.VISIBLE);
			fragment.topView.setVisibility(View.VISIBLE);
			fragment.middleView.setVisibility(View.GONE);
		}
	}
}
