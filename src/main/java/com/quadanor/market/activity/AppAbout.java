/*
 * Shows the installed version name read from the PackageManager and handles three taps. Back
 * finishes the screen, the update row runs UpdateCheckTask and the mail button opens
 * SuggestActivity. When UpdateDialog returns with request 100 and RESULT_OK, the URL in updateInfo
 * goes to UpdateAppService.startUpgrade, so updateInfo must be set before that result arrives.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.UpdateAppService;
import com.quadanor.market.member.ItemInfo;

/**
 * About: the app's version, the market's own update check and the feedback entry.
 */
public class AppAbout extends ActionBarActivity implements View.OnClickListener {

	Activity context;
	/** The published version from market.xml: name is its APK URL, value its version name. */
	ItemInfo updateInfo;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, AppAbout.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_about);
		context = this;
		ActionBar actionBar = getSupportActionBar();
		// The custom navigation view replaces the default title, so the title and back arrow are
		// looked up inside it.
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.ab_custom_navigation);
		((TextView) actionBar.getCustomView().findViewById(R.id.home_title_tx)).setText(R.string.about_us);
		actionBar.getCustomView().findViewById(R.id.back_arrow).setOnClickListener(this);
		try {
			((TextView) findViewById(R.id.app_version)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed, so this is not expected; the version text
			// would keep its layout value.
			e.printStackTrace();
		}
		findViewById(R.id.about_update).setOnClickListener(this);
		findViewById(R.id.btn_send_mail).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_arrow:
			finish();
			break;
		case R.id.about_update:
			new UpdateCheckTask(this).executeCompat();
			break;
		case R.id.btn_send_mail:
			startActivity(new Intent(context, SuggestActivity.class));
			break;
		}
	}

	/** OK on UpdateDialog (request 100) downloads and installs the new version. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or a cancelled dialog is ignored.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			UpdateAppService.startUpgrade(context, updateInfo.name);
		}
	}
}
