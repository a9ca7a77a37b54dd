/*
 * Loads the recommended apps with AppListLoadTask, starting at page 1, into apps and shows them
 * through InstallGridAdapter. A loading view and a network-failure view stand in while no list is
 * shown. A connectivity receiver is registered in onCreate and unregistered in onDestroy, which
 * also sets stopped. installSelected reads selectedStates in parallel with apps and sends the
 * checked apps that are not installed to FastDownServer.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanor.market.FastDownServer;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;

import java.util.ArrayList;

/**
 * One-key install: the recommended apps three to a row, all selected; "install all" queues the
 * selected ones through FastDownServer.
 */
public class AKeyInstall extends Activity {

	Context context;
	String urlFormat = "http://json.appstore.example/json/bibei/%d.json";
	boolean lastPageReached;
	boolean stopped;
	ArrayList apps = new ArrayList();
	/**
	 * Indexed like apps, with 1 for a checked app; it must be at least apps.size() long before
	 * installSelected runs.
	 */
	int selectedStates[];
	MyApplication appManager;
	LayoutInflater inflater;
	InstallGridAdapter gridAdapter;
	View.OnClickListener itemClickListener;
	View loadingView;
	View emptyView;
	View contentLayout;
	Handler handler = new Handler();
	Runnable retryRunnable;
	Runnable emptyRunnable;
	private ConnectivityReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_key_install_layout);
		context = this;
		appManager = MyApplication.getInstance();
		inflater = LayoutInflater.from(this);
		itemClickListener = new AKeyInstallClickListener2(this);
		retryRunnable = new InstallRetryRunnable(this);
		emptyRunnable = new InstallEmptyRunnable(this);
		loadingView = findViewById(R.id.recommended_loading);
		emptyView = findViewById(R.id.recommended_network_fail_layout);
		emptyView.setOnClickListener(new AKeyInstallClickListener(this));
		contentLayout = findViewById(R.id.recommended_list);
		gridAdapter = new InstallGridAdapter(this);
		((ListView) contentLayout).setAdapter(gridAdapter);
		findViewById(R.id.akey_cancel).setOnClickListener(itemClickListener);
		findViewById(R.id.akey_installall).setOnClickListener(itemClickListener);
		receiver = new ConnectivityReceiver(this);
		// Unregistered in onDestroy; without that the receiver would outlive the activity.
		registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		loadApps();
	}

	@Override
	protected void onDestroy() {
		stopped = true;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	final void loadApps() {
		new AppListLoadTask(this).execute(new Integer[] { Integer.valueOf(1) });
	}

	// A tap on the empty view loads again.
	final void onButtonClick() {
		loadApps();
	}

	// Hands the selected apps that are not installed to FastDownServer.
	final void installSelected() {
		// Checked apps already known to appManager are skipped. For example, states {1,1,0,1} with
		// the second app installed send the first and fourth.
		ArrayList selectedApps = new ArrayList();
		for (int i = 0; i < apps.size(); i++) {
			AppInfo app = (AppInfo) apps.get(i);
			if (selectedStates[i] == 1 && appManager.getAppInfo(app.packageName) == null)
				selectedApps.add(app);
		}
		Intent intent = new Intent(this, FastDownServer.class);
		// The ArrayList goes through the Serializable overload, so every AppInfo in it must be
		// serializable when the intent is delivered.
		intent.putExtra("_data", selectedApps);
		// The service is started even when no app qualifies and the list is empty.
		startService(intent);
	}

	// Fills the holder with the views of the row's three cells.
	static void access$2300(View view, InstallGridViewHolder holder) {
		// Each inner array is one cell: container, thumbnail, check overlay, background icon, name
		// and installed badge, in holder index order 0 to 2.
		int ids[][] = {
				{ R.id.column_1, R.id.iv_icon_1, R.id.outer_icon, R.id.app_icon, R.id.app_name, R.id.tv_installed_1 },
				{ R.id.column_2, R.id.iv_icon_2, R.id.outer_icon1, R.id.app_icon1, R.id.app_name1, R.id.tv_installed_2 },
				{ R.id.column_3, R.id.iv_icon_3, R.id.outer_icon2, R.id.app_icon2, R.id.app_name2, R.id.tv_installed_3 } };
		for (int i = 0; i < 3; i++) {
			// The later lookups search inside this column, so the three cells can reuse the same
			// kinds of child views.
			View column = view.findViewById(ids[i][0]);
			holder.containers[i] = column;
			holder.thumbnails[i] = (ImageView) column.findViewById(ids[i][1]);
			holder.checks[i] = (ImageView) column.findViewById(ids[i][2]);
			holder.backgrounds[i] = (ImageView) column.findViewById(ids[i][3]);
			holder.names[i] = (TextView) column.findViewById(ids[i][4]);
			holder.badges[i] = (TextView) column.findViewById(ids[i][5]);
		}
	}
}
