/*
 * Each settings row toggles its checkbox and saves the new value through MarketHelper at once, so
 * the screen and the stored setting stay in step. onCreate posts SettingsUpdateRunnable, starts
 * CacheSizeRunnable on a new thread and registers a receiver for download broadcasts, which
 * onDestroy removes. syncSettings rereads all four stored switches and the search-history count.
 */
package com.quadanor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.FileMember;
import com.quadanor.market.util.SearchHistoryManager;

/**
 * Settings: download only on Wi-Fi, install when downloaded, delete the APK after install, update
 * notifications; clearing of the JSON cache and of the search history.
 */
public class AppSettings extends ActionBarActivity implements View.OnClickListener {

	Context context;
	Handler handler = new Handler();
	TextView cacheSizeView;
	TextView cacheSizeLabel;
	View clearCacheButton;
	View downloadButton;
	TextView downloadLabel;
	CheckBox wifiBox;
	CheckBox installBox;
	CheckBox deleteBox;
	CheckBox notifyBox;
	TextView historyCountView;
	SearchHistoryManager history;
	DownloadBroadcastReceiver receiver;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, AppSettings.class));
	}

	/** Size in megabytes with two decimals, e.g. 1572864 gives "1.50Mb". */
	static String formatSize(long size) {
		// String.format uses the default locale, so some devices show a comma, e.g. "1,50Mb"; zero
		// gives "0.00Mb".
		return String.format("%.2fMb", size / 1048576.0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_settings);
		context = this;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.ab_custom_navigation);
		((TextView) actionBar.getCustomView().findViewById(R.id.home_title_tx)).setText(R.string.app_setting);
		actionBar.getCustomView().findViewById(R.id.back_arrow).setOnClickListener(this);
		cacheSizeView = (TextView) findViewById(R.id.app_settings_cache_size);
		cacheSizeLabel = (TextView) findViewById(R.id.file_cache_txt);
		clearCacheButton = findViewById(R.id.btn_clear_file_cache);
		downloadButton = findViewById(R.id.btn_delete_downloaded_package);
		downloadLabel = (TextView) findViewById(R.id.delete_page_txt);
		wifiBox = (CheckBox) findViewById(R.id.checkbox_wifi);
		installBox = (CheckBox) findViewById(R.id.checkbox_install_after_downloaded);
		deleteBox = (CheckBox) findViewById(R.id.checkbox_delete_package);
		notifyBox = (CheckBox) findViewById(R.id.checkbox_update_notify);
		historyCountView = (TextView) findViewById(R.id.app_settings_del_serch_key);
		// Each row reaches onClick, and the switch there tells the rows apart by id.
		int[] rows = { R.id.btn_wifi, R.id.btn_install_after_downloaded, R.id.btn_delete_package,
				R.id.btn_update_notify, R.id.btn_clear_file_cache, R.id.btn_clear_search };
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
		history = new SearchHistoryManager(context);
		// Posting defers the work until onCreate has returned and the views are attached.
		handler.post(new SettingsUpdateRunnable(this));
		// Measuring the cache reads the file system, so it runs off the main thread.
		new Thread(new CacheSizeRunnable(this)).start();
		receiver = new DownloadBroadcastReceiver(this);
		registerReceiver(receiver, new IntentFilter("com.download.activities.Download"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in onCreate; skipping it would leak the receiver.
		unregisterReceiver(receiver);
	}

	/** Shows the stored settings and the search history count. */
	final void syncSettings() {
		wifiBox.setChecked(MarketHelper.isWifiSettingOn(context));
		installBox.setChecked(MarketHelper.isInstallSettingOn(context));
		deleteBox.setChecked(MarketHelper.isDeleteSettingOn(context));
		notifyBox.setChecked(MarketHelper.isNotifySettingOn(context));
		// String.valueOf is needed because setText(int) would take the count as a resource id.
		historyCountView.setText(String.valueOf(history.getHistoryCount()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_arrow:
			finish();
			break;
		case R.id.btn_wifi:
			// The box is toggled before it is read, so the saved value is the new state.
			wifiBox.toggle();
			MarketHelper.saveWifiSetting(context, wifiBox.isChecked());
			// Off Wi-Fi, turning the setting on pauses the running downloads and turning it off
			// resumes them.
			if (!MarketHelper.isWifiEnabled(context)) {
				// The change runs on its own thread, away from the main thread.
				new Thread(new DownloadStateRunnable(this, !wifiBox.isChecked())).start();
			}
			break;
		case R.id.btn_install_after_downloaded:
			installBox.toggle();
			MarketHelper.saveInstallSetting(context, installBox.isChecked());
			break;
		case R.id.btn_delete_package:
			deleteBox.toggle();
			MarketHelper.saveDeleteSetting(context, deleteBox.isChecked());
			break;
		case R.id.btn_update_notify:
			notifyBox.toggle();
			MarketHelper.saveNotifySetting(context, notifyBox.isChecked());
			break;
		case R.id.btn_clear_file_cache:
			// The files are deleted on a background thread; the cache is then empty.
			FileMember.getInstance(context).clearCache();
			new CacheSizeUpdater(new CacheSizeRunnable(this), 0).run();
			break;
		case R.id.btn_clear_search:
			history.clearHistory();
			// Refreshes every box and the now-zero history count from storage.
			syncSettings();
			break;
		}
	}
}
