/*
 * Sends one feedback string in the background through MarketHelper.sendFeedback and reports the
 * result to SuggestActivity: progress is shown before the request and hidden after it, a success
 * toast closes the activity, and a failure toast leaves it open.
 */
package com.quadanor.market.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;

final class SuggestSubmitTask extends
		AsyncTask<String, Object, Boolean> {
	final SuggestActivity activity;

	SuggestSubmitTask(SuggestActivity suggestactivity) {
		super();
		activity = suggestactivity;
	}

	protected final Boolean doInBackground(String as[]) {
		// Only the first argument is sent.
		String s = as[0];
		return Boolean.valueOf(MarketHelper.sendFeedback(
				activity.activity, s));
	}

	protected final void onPostExecute(Boolean flag) {
		super.onPostExecute(flag);
		activity.showProgress(false);
		// flag comes from Boolean.valueOf, so it is never null here.
		if (flag.booleanValue()) {
			Toast.makeText(activity.activity,
					activity.getString(R.string.success_sug), Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity.activity,
					activity.getString(R.string.fail_netword), Toast.LENGTH_SHORT)
					.show();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(true);
	}
}
