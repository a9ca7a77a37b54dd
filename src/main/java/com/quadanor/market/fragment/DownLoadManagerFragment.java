/*
 * Shows the list of download tasks, keeps it sorted and updates it from broadcasts. onCreate
 * registers a receiver for download and install events. onCreateView builds the list with a header
 * and a DownLoadManagerAdapter. onResume loads tasks through LoadTasksTask when the list is empty.
 * Receiver callbacks reach handleDownloadIntent, which redraws single rows, reloads everything, or
 * removes an entry and then works through queued positions one at a time. downloadList, the
 * adapter and the pending lists are package-visible state shared with the receiver, adapter,
 * listeners and tasks in this package.
 */
package com.quadanor.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.EntryOrderComparator;
import com.quadanor.market.util.ReverseEntryOrderComparator;
import com.quadanor.market.views.CustomEdgeEffectListView;
import com.quadanor.market.views.MessageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownLoadManagerFragment extends BaseAppsFragment {

	/**
	 * Holds DownloadInfo items. Changes made in this class are followed by an adapter refresh so
	 * the rows match the list.
	 */
	ArrayList downloadList;
	LayoutInflater inflater;
	CustomEdgeEffectListView listView;
	DownLoadManagerAdapter adapter;

	boolean wifiOnly;
	boolean autoUpdate;
	boolean silentInstall;

	View loadingView;
	TextView emptyText;

	private TextView headerText;

	private DownLoadManagerFragment$MyBroadcastReceiver receiver;
	MessageDialog dialog2;

	boolean loading = false;
	boolean hasItems = false;

	View footerView;

	private ReverseEntryOrderComparator nameComparator;
	private EntryOrderComparator sizeComparator;
	/**
	 * 5 sorts with sizeComparator and 6, the default, sorts with nameComparator. Any other value
	 * leaves the order unchanged.
	 */
	private int sortMode = 6;

	private DatabaseManager downloadStore;

	private View headerView;

	/**
	 * Queued list positions still to process after a removal. handleDownloadIntent takes them from
	 * the end, so the last one added is handled first.
	 */
	List pendingPositions = new ArrayList();
	List pendingRemovals = new ArrayList();

	int headerCount = 0;
	/**
	 * Milliseconds used for row collapse animations.
	 */
	final int defaultDuration = 150;
	int animDuration = defaultDuration;

	Handler handler = new Handler();
	View.OnClickListener clickListener = new DownLoadManagerActionListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		downloadList = new ArrayList();

		app = MyApplication.getInstance();
		taskStore = DatabaseManager2.getInstance(context);
		downloadStore = new DatabaseManager(context);

		receiver = new DownLoadManagerFragment$MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.download.activities.Download");
		filter.addAction("com.quadanor.market.apps.added");
		filter.addAction("com.quadanor.market.apps.removed");
		// From API 33 the receiver is registered as not exported, so other apps cannot send to it.
		// Older platforms take no flag.
		if (Build.VERSION.SDK_INT >= 33)
			context.registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);

		nameComparator = new ReverseEntryOrderComparator();
		sizeComparator = new EntryOrderComparator();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.downloads_list, null);
		headerView = inflater.inflate(
				R.layout.downloads_list_header, null);

		listView = (CustomEdgeEffectListView) view.findViewById(R.id.apps_list);

		// The header is added before setAdapter because ListView on older platforms rejects
		// headers added after an adapter is set.
		listView.addHeaderView(headerView);
		footerView = view.findViewById(R.id.footer);
		headerText = (TextView) view.findViewById(R.id.text);
		emptyText = (TextView) view.findViewById(R.id.empty_view);
		loadingView = view.findViewById(R.id.progressBar);
		adapter = new DownLoadManagerAdapter(this);

		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Pairs with the registration in onCreate and uses the same stored context.
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			adapter.releaseImages();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when nothing is shown yet, so returning to the screen keeps the current list
		// and order.
		if (downloadList == null || downloadList.size() == 0)
			loadData();
	}

	private void sortList(List list) {
		if (list != null) {
			if (sortMode == 5) {
				Collections.sort(list, sizeComparator);
			} else if (sortMode == 6) {
				Collections.sort(list, nameComparator);
			}
		}
	}

	static void sortDownloads(DownLoadManagerFragment fragment, List list) {
		fragment.sortList(list);
	}

	// Collapses the given row view with an animation.
	static void animateRemoval(DownLoadManagerFragment fragment,
			int position, View view) {
		// The listener is built even when view is null, but it is attached and run only when a
		// view exists. The collapse starts from the view's measured height and lasts animDuration,
		// which is 150 ms unless changed.
		DownLoadManagerAnimationListener listener = new DownLoadManagerAnimationListener(
				fragment, position);
		if (view != null) {
			int measuredHeight = view.getMeasuredHeight();
			Animation animation = new DownLoadCollapseAnimation(fragment, view,
					measuredHeight);
			animation.setAnimationListener(listener);
			animation.setDuration(fragment.animDuration);
			view.startAnimation(animation);
		}
	}

	static boolean isSameVersionInstalled(DownLoadManagerFragment fragment,
			DownloadInfo info) {
		InstalledApp installed = fragment.app.getAppInfo(info.packageName);
		// True only when the package is installed and its versionCode equals the downloaded one. A
		// package that is not installed gives false.
		return installed != null && installed.versionCode == info.appVersionCode;
	}

	static void handleDownloadIntent(DownLoadManagerFragment fragment,
			Intent intent) {
		if ((fragment.adapter != null) && (intent != null)
				&& (intent.getAction().equals("com.download.activities.Download"))) {
			int type = intent.getIntExtra("type", -1);

			String apkPath = intent.getStringExtra("url");

			// Types 0, 1, 2, 3 and 9 redraw the single row for the given apkPath, skipped when the
			// url extra is empty. Type 6 reloads the whole list and type 4 removes an entry. Other
			// types are ignored.
			switch (type) {
			case 2:
				if (!TextUtils.isEmpty(apkPath))
					fragment.adapter.refreshPackage(apkPath);
				break;
			case 3:
			case 9:
				if (!TextUtils.isEmpty(apkPath))
					fragment.adapter.refreshPackage(apkPath);
				break;
			case 6:
				fragment.loadData();
				break;
			case 0:
				if (!TextUtils.isEmpty(apkPath))
					fragment.adapter.refreshPackage(apkPath);
				break;
			case 1:
				if (!TextUtils.isEmpty(apkPath))
					fragment.adapter.refreshPackage(apkPath);
				break;
			case 4:
				// Removes only the first entry whose apkPath matches the url extra.
				for (int i = 0; i < fragment.downloadList.size(); ++i) {
					if (apkPath != null
							&& apkPath
									.equals(((DownloadInfo) fragment.downloadList.get(i)).apkPath)) {
						fragment.downloadList.remove(i);
						fragment.adapter.notifyDataSetChanged();
						break;
					}
				}
				// When the last entry is gone, queued removals are dropped and the empty message
				// replaces the list.
				if (fragment.downloadList.isEmpty()) {
					fragment.hasItems = false;
					if (fragment.pendingRemovals != null)
						fragment.pendingRemovals.clear();
					fragment.listView.setVisibility(View.GONE);
					fragment.emptyText.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(R.string.downloads_empty);
				} else {
					if ((fragment.pendingPositions == null)
							|| (fragment.pendingPositions.size() <= 0)) {
						fragment.pendingRemovals.clear();
					} else {
						int pendingPos = ((Integer) fragment.pendingPositions
								.remove(fragment.pendingPositions.size() - 1));
						// Maps a list position to an index among the laid-out rows. With
						// pendingPos 7, first visible position 5 and one header, child 3 is looked
						// up. getChildAt returns null for a row that is not laid out.
						int first = fragment.listView.getFirstVisiblePosition();
						View child = fragment.listView.getChildAt(pendingPos
								- first
								+ fragment.listView.getHeaderViewsCount());
						// A row that is off screen is removed right away,
						// a visible one is handled after a short delay.
						if (child == null) {
							DownloadInfo info = (DownloadInfo) fragment.downloadList
									.get(pendingPos);
							fragment.startDownload2(info);
							fragment.app.removeDownload(info.apkPath);
							fragment.taskStore.deleteByApkPath(info.apkPath);
							// This type 4 broadcast comes back through the receiver into this
							// method. The method removes the entry and pops the next queued
							// position, so queued removals proceed one per round trip.
							Intent fakeIntent = new Intent(
									"com.download.activities.Download");
							fakeIntent.putExtra("type", 4);
							fakeIntent.putExtra("url", info.apkPath);
							fragment.context.sendBroadcast(fakeIntent);
						} else {
							// A visible row is handed to RowUpdater after 5 ms instead of being
							// removed at once.
							fragment.handler.postDelayed(new RowUpdater(
									fragment, pendingPos), 5L);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	final void startDownload2(DownloadInfo info) {
		// Runs DownLoadFileDeleteThread for this entry on its own thread rather than the main
		// thread.
		new DownLoadFileDeleteThread(this, info).start();
	}

	final void loadData() {
		// The loading flag stops a second LoadTasksTask from starting while one runs. On API 11
		// and above the task runs on the shared thread pool rather than the default executor.
		if (!(loading)) {
			LoadTasksTask task = new LoadTasksTask(this);
			if (Build.VERSION.SDK_INT >= 11)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Integer[] { 0 });
			else
				task.execute(new Integer[] { 0 });
		}
	}

	public final void showConfirmDialog() {
		// Dismissing the previous dialog keeps at most one confirmation on screen.
		if (dialog2 != null) {
			dialog2.dismiss();
		}

		DownLoadManagerClickListener listener = new DownLoadManagerClickListener(
				this);

		dialog2 = new MessageDialog(context).showMessage(R.string.pub_tips,
				R.string.pub_net_failed_try_again, listener);
	}

	public final int getDownloadCount() {
		// Returns 0 before onCreate creates the list.
		return ((this.downloadList == null) ? 0 : this.downloadList.size());
	}

	public final void setSortMode(int mode) {
		String str = "setSort :" + mode;
		this.sortMode = mode;
		// Needs onCreateView to have run first, because adapter is used without a null check.
		sortList(this.downloadList);
		this.adapter.notifyDataSetChanged();
	}

	public final List getDownloadList() {
		return ((this.downloadList == null) ? null : this.downloadList);
	}

	public final void resumeAll() {
		this.app.restartDownloads();
	}

	public final void pauseAll() {
		this.app.pauseAllDownloads();
	}

	public final void loadSettings() {
		// Stores three MarketHelper results for the current context in the flags.
		this.wifiOnly = MarketHelper.isNetworkConnected(this.context);
		this.autoUpdate = MarketHelper.isWifiSettingOn(this.context);
		this.silentInstall = MarketHelper.isWifiEnabled(this.context);
	}

}
