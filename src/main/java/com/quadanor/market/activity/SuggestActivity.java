/*
 * Feedback screen: the user types into contentEdit and taps send, which submits the text through
 * SuggestSubmitTask, and back finishes the activity. onCreate wires both buttons and a
 * KeyboardLayoutListener on resizeLayout. showProgress replaces any open progress dialog.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.ctrl.ProgressDialogFragment;
import com.quadanor.market.ctrl.ResizeRelativeLayout;

public class SuggestActivity extends FragmentActivity implements
		OnClickListener, OnLongClickListener {

	ImageView sendButton;
	EditText contentEdit;
	Activity activity;
	LinearLayout backButton;
	RelativeLayout rootLayout;
	ResizeRelativeLayout resizeLayout;
	ProgressDialogFragment progressDialog;

	int minLength = 100, maxLength = 200;

	/**
	 * Any existing dialog is dismissed first, and any exception from that dismiss is ignored.
	 * Passing false only closes the dialog.
	 */
	final void showProgress(boolean b) {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		if (b) {
			progressDialog = ProgressDialogFragment
					.newInstance(getString(R.string.alert_sending_content));
			progressDialog.show(getSupportFragmentManager(), "dialog");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			// An empty local IP address counts as no network, and this check comes before the
			// content check.
			if (TextUtils.isEmpty(MarketHelper.getLocalIpAddress())) {
				Toast.makeText(activity,
						getString(R.string.error_no_network_yet),
						Toast.LENGTH_SHORT).show();
			} else {
				String contentString = contentEdit.getText().toString();
				if (TextUtils.isEmpty(contentString)) {
					Toast.makeText(activity,
							getString(R.string.error_no_content),
							Toast.LENGTH_SHORT).show();
				} else {
					SuggestSubmitTask task = new SuggestSubmitTask(this);
					// From API 11 the task runs on THREAD_POOL_EXECUTOR rather than the default
					// serial executor, so it is not queued behind other AsyncTasks. Earlier
					// versions use plain execute.
					if (Build.VERSION.SDK_INT >= 11) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								contentString);
					} else {
						task.execute(contentString);
					}
				}
			}

			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.suggest_activity);
		activity = this;

		// ADJUST_RESIZE makes the window resize when the soft keyboard opens or closes, which
		// gives resizeLayout size changes to report to its listener.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		sendButton = (ImageView) findViewById(R.id.send);
		contentEdit = (EditText) findViewById(R.id.content);
		
		backButton = (LinearLayout) findViewById(R.id.back);
		resizeLayout = (ResizeRelativeLayout) findViewById(R.id.suggest_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		resizeLayout.setOnResizeListener(new KeyboardLayoutListener(this));

		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		sendButton.setOnLongClickListener(this);

	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			// The toast labels the send button near the top right, offset by half the dp40
			// dimension horizontally and dp38 vertically.
			int left = (int) getResources().getDimension(R.dimen.dp40) / 2;
			Toast toast = Toast.makeText(activity, "发送",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.RIGHT | Gravity.TOP, left,
					getResources().getDimensionPixelOffset(R.dimen.dp38));
			toast.show();
			break;
		default:
			break;
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus returns to the text field each time the activity resumes.
		contentEdit.requestFocus();
         Activity activity = this.activity;
		MarketHelper.hideViewDelayed(contentEdit); 
	}

}
