/*
 * Binds a list of AppInfo items to ListView rows, showing each row's icon, title, optional rank,
 * rating and a download state taken from the application's downloads keyed by download URL.
 * getView builds or reuses an ItemViewHolder3 per row and ends in updateItemState, which chooses
 * the visible action and text from the download's status. Static helpers create a download,
 * confirm it and pass it through network checks. Those checks either start it in the application,
 * or save it with status 2 or networkPause and broadcast the change. refreshVisibleItem rebinds
 * one on-screen row whose URL matches.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanor.market.AnimateImageView;
import com.quadanor.market.MarketActivity;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.ImageCacheManager;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.views.MessageDialog;
import com.quadanor.market.views.RadioButtonFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppListAdapter4 extends BaseAdapter {

	/**
	 * Static, so one value is shared by every adapter; each constructor replaces it with the
	 * current context's resource metrics.
	 */
	private static  DisplayMetrics displayMetrics ;
	private int thumbPadding, gapPadding;
	public boolean showRating = true;

	Context context;
	LayoutInflater inflater;
	/**
	 * Elements are cast to AppInfo wherever they are read, and the list is kept as given, not
	 * copied.
	 */
	List items;
	/**
	 * Gains every holder that getView creates and is never trimmed, so releaseImages can reach all
	 * of them.
	 */
	private List holders;
	ListView listView;
	/**
	 * Falls back to loadAppInfos when the application has no app-info map yet.
	 */
	Map cache;
	AnimateImageView animateImageView;
	DatabaseManager2 downloadManager;
	MyApplication app;
	/**
	 * confirmDialog is set by requestDownload; optionDialog by confirmDownload, which dismisses
	 * the previous one before replacing it.
	 */
	MessageDialog confirmDialog, optionDialog;
	/**
	 * True only after the four-argument constructor; getView then leaves the rank number blank.
	 */
	boolean hideRank ;
	boolean isLoading = false, showEmptyState = false, showImages = true;
	int selectedPosition = -1 , highlightPosition = -1;

	/**
	 * Field initializers run before the constructor body, so both listeners exist when the
	 * constructor attaches itemClickListener and getView attaches actionClickListener to each new
	 * row.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);
	View.OnClickListener actionClickListener = new ActionClickListener(this);

	public AppListAdapter4(Context context, ListView listView2, List items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listView = listView2;
		this.items = items;
		downloadManager = DatabaseManager2.getInstance(this.context);
		app = MyApplication.getInstance();
		cache = app.getAppInfos();
		// A divider height of 0 removes the gap the list would draw between rows.
		listView.setDividerHeight(0);
	 

		displayMetrics = new DisplayMetrics();
		displayMetrics = this.context.getResources()
           .getDisplayMetrics();

		// applyDimension multiplies dp by the screen density and the int cast truncates, so at
		// density 1.5 these become 6 and 4 pixels.
		thumbPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,  displayMetrics);
		gapPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,  displayMetrics );
		this.listView.setOnItemClickListener(itemClickListener);
		
		// The constructor asks the application for its map first and only loads it when that
		// returns null.
		if (cache == null) {
			cache = app.loadAppInfos();
		}
		this.holders = new ArrayList();
	}
	
	//隐藏父亲排行版
	//false 显示，true 非显示
	//没有排行版true
	public AppListAdapter4(final Context context, final ListView listView, final List  appInfos,byte type) {  
		this.context = context;
		this.inflater = LayoutInflater.from(this.context); 
		this.listView = listView;
		this.items = appInfos;
		this.downloadManager = DatabaseManager2.getInstance(this.context );
		this.app = MyApplication.getInstance();
		this.cache = this.app.getAppInfos();
		this.listView.setDividerHeight(0);
		 

		displayMetrics = new DisplayMetrics();
		displayMetrics = this.context.getResources()
           .getDisplayMetrics();

		thumbPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,  displayMetrics);
		gapPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,  displayMetrics );
		
		this.listView.setOnItemClickListener(this.itemClickListener);
		if (cache == null) {
			this.cache = this.app.loadAppInfos();
		}
		// The only difference from the three-argument constructor: getView shows no rank for any
		// row.
		this.hideRank=true;
		this.holders = new ArrayList();
	}

	// Creates and registers a new download for the given app
	static DownloadInfo createDownload(AppListAdapter4 adapter, AppInfo appInfo) {
		DownloadInfo downloadInfo;
		// A null AppInfo yields null and nothing is saved, so callers must check the result.
		if (appInfo == null) {
			downloadInfo = null;
		} else {
			// One thread entry, key 0 with value 0L, is stored together with the new download. The
			// download is saved to the database before it is added to the application.
			Map map = new HashMap<>();
			map.put(0, 0L);
			downloadInfo = MarketUtils.convertItem(adapter.context, appInfo);
			adapter.downloadManager.saveDownloadThreads(downloadInfo, map, downloadInfo.loadStatus);
			adapter.app.addDownload(downloadInfo);
		}
		return downloadInfo;
	}

	// Binds a holder to the views of an existing row
	static ItemViewHolder3 findHolder(AppListAdapter4 adapter, View view) {
		ItemViewHolder3 holder;
		if (view == null) {
			holder = null;
		} else {
			// Fills the same views as getView except rankText. The holder is neither set as the
			// view's tag nor added to holders, so releaseImages never reaches it.
			holder = new ItemViewHolder3(adapter);
			holder.rootView = view.findViewById(R.id.itemRoot);
			holder.radioContainer = (LinearLayout) view.findViewById(R.id.radioContainer);
			holder.iconView = (ImageView) view.findViewById(R.id.itemIcon);
			holder.statusText = (TextView) view.findViewById(R.id.itemRank);
			holder.progressText = (TextView) view.findViewById(R.id.itemStatus);
			holder.installedBadge = view.findViewById(R.id.installedBadge);
			holder.pendingBadge = view.findViewById(R.id.pendingBadge);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.itemRatingBar);
			holder.radioFrame = (RadioButtonFrameLayout) view.findViewById(R.id.actionLayout);
			holder.downloadCountText = (TextView) view.findViewById(R.id.itemDownloadCount);
			holder.descriptionText = (TextView) view.findViewById(R.id.itemDescription);
			holder.categoryText = (TextView) view.findViewById(R.id.itemCategory);
			holder.sizeText = (TextView) view.findViewById(R.id.itemSize);
			holder.priceText = (TextView) view.findViewById(R.id.actionText);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.itemProgressBar);
			holder.dateText = (TextView) view.findViewById(R.id.itemDate);
			holder.authorText = (TextView) view.findViewById(R.id.itemAuthor);
			holder.nameText = (TextView) view.findViewById(R.id.itemName);
		}
		return holder;
	}

	private void showImageAnimation(ImageView imageview) {
		// The AnimateImageView is created once, on first use, with the clicked icon's drawable.
		// Later calls reuse it and must make it visible again, because HideImageRunnable2 leaves
		// it GONE.
		if (this.animateImageView == null) {
			this.animateImageView = new AnimateImageView(this.context,
					imageview.getDrawable());
		} else {
			this.animateImageView.setVisibility(View.VISIBLE);
			this.animateImageView.setDrawable(imageview.getDrawable());
		}
		this.animateImageView.show();
		// 100 ms after show, the view is set to GONE.
		this.animateImageView.postDelayed(new HideImageRunnable2(this),
				100L);
	}

	/**
	 * Static entry point that lets other classes in the package run the private
	 * showImageAnimation.
	 */
	static void animateIcon(AppListAdapter4 adapter, ImageView imageView) {
		adapter.showImageAnimation(imageView);
	}

	// Starts the download, or pauses it when only Wi-Fi downloads are allowed
	static void requestDownload(AppListAdapter4 adapter, DownloadInfo download) {
		// Connected with isWifiSettingOn true: Wi-Fi enabled starts the download. Otherwise a
		// download without networkPause is marked status 2, saved and broadcast, and one with
		// networkPause raises a confirm dialog. Not connected: it is flagged networkPause instead.
		if (MarketHelper.isNetworkConnected(adapter.context)) {
			if (MarketHelper.isWifiSettingOn(adapter.context)) {
				if (MarketHelper.isWifiEnabled(adapter.context)) {
					adapter.app.startDownload(download);
				} else if (!download.networkPause) {
					// The order is the same as in startDownload: status first, then the
					// application, the broadcast and the database.
					adapter.showBusyToast();
					download.loadStatus = 2;
					adapter.app.saveDownload(download);
					adapter.sendDownloadBroadcast(download);
					DatabaseManager2.getInstance(adapter.context).saveDownloadInfo(download);
				} else {
					// Any earlier confirmDialog is replaced without being dismissed here;
					// DialogDismissListener receives the adapter.
					adapter.confirmDialog = new MessageDialog(adapter.context)
							.showConfirm(R.string.only_wifi_title, adapter.context.getResources().getString(R.string.only_wifi_msg),
									new DialogDismissListener(adapter), false);
					adapter.confirmDialog.show();
				}
			} else if (MarketHelper.isNetworkConnected(adapter.context)) {
				// With isWifiSettingOn false and a connection present, the download starts with no
				// Wi-Fi check.
				adapter.app.startDownload(download);
			}
		} else {
			// The download's status is left as it was; only networkPause marks it, and it is
			// re-added to the application before being saved and broadcast.
			download.networkPause = true;
			adapter.app.addDownload(download);
			DatabaseManager2.getInstance(adapter.context).saveDownloadInfo(download);
			adapter.sendDownloadBroadcast(download);
			Toast.makeText(adapter.context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	// Asks for confirmation first when the app needs a newer Android version
	static void confirmDownload(AppListAdapter4 adapter, DownloadInfo download, ItemViewHolder3 holder,
			ImageView imageView, boolean warn, boolean belowMinSdk) {
		// The dialog appears only when the caller asks for the warning and the device is below the
		// app's minimum SDK; warn false skips it even on an older device.
		boolean ask = warn && belowMinSdk;
		// Without mounted external storage, only a toast is shown, even when the dialog would
		// otherwise appear.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			Toast.makeText(adapter.context, R.string.toast_install_no_sdcard,
					Toast.LENGTH_SHORT).show();
		} else if (ask) {
			// Only one option dialog is kept: the old one is dismissed before the new one is
			// shown.
			if (adapter.optionDialog != null) {
				adapter.optionDialog.dismiss();
			}
			DialogButtonListener2 listener = new DialogButtonListener2(adapter, download, holder, imageView);
			adapter.optionDialog = new MessageDialog(adapter.context).showMessage(R.string.dlg_title_system_error, R.string.dlg_msg_system_error, listener);
		} else {
			// Clearing networkPause first means that, with Wi-Fi off and isWifiSettingOn true,
			// startDownload marks status 2 and saves instead of only showing the busy toast.
			download.networkPause = false;
			adapter.startDownload(download);
			adapter.updateItemState(holder, download);
			if (imageView != null) {
				adapter.showImageAnimation(imageView);
			}
		}
	}

	final void updateItemState(ItemViewHolder3 itemholder, DownloadInfo d) {
		// A null download counts as status 100, which falls to the default branch. Every case
		// returns at once, so only sizeText's visibility is reset for all statuses, and status 7
		// is the only one that hides it again.
		int status = d != null ? d.loadStatus
				: 100;
		String text = null;
		itemholder.sizeText.setVisibility(View.VISIBLE);
		switch (status) {
		case 1: 
			// Status 1 is the only case that enables the progress bar and name text; its text
			// comes from MarketUtils.formatSpeed applied to updateTimeMillis.
			text = MarketUtils.formatSpeed(d.updateTimeMillis);
			itemholder.pendingBadge.setVisibility(View.INVISIBLE);
			itemholder.installedBadge.setVisibility(View.VISIBLE);
			itemholder.radioFrame.check(itemholder.descriptionText.getId());
			itemholder.progressBar.setProgress(MarketHelper.getPercent(d));
			itemholder.nameText.setText(text);
			itemholder.progressBar.setEnabled(true);
			itemholder.nameText.setEnabled(true);
			return;
		case 2: 
			text = context.getString(R.string.wait_task_start);
			// No connection gives info_network_disabled, or info_no_network when wifiAvailable is
			// set. A connection with Wi-Fi but no mobile also gives info_no_network; otherwise
			// wait_task_start stays.
			if (!MarketActivity.networkConnected) {
				text = context.getString(R.string.info_network_disabled);
				if (MarketActivity.wifiAvailable) {
					text = context.getString(R.string.info_no_network);
				}
			} else if (MarketActivity.wifiAvailable
					&& !MarketActivity.mobileAvailable) {
				text = context.getString(R.string.info_no_network);
			}
			itemholder.pendingBadge.setVisibility(View.INVISIBLE);
			itemholder.installedBadge.setVisibility(View.VISIBLE);
			itemholder.radioFrame.check(itemholder.descriptionText.getId());
			itemholder.progressBar.setProgress(MarketHelper.getPercent(d));
			itemholder.nameText.setText(text);
			itemholder.progressBar.setEnabled(false);
			itemholder.nameText.setEnabled(false);
			return;
		case 3: 
			// Statuses 3, 5, 7 and 8 all reset progress to 0 and show the pending badge, differing
			// in the checked view and the text they set.
			itemholder.pendingBadge.setVisibility(View.VISIBLE);
			itemholder.installedBadge.setVisibility(View.INVISIBLE);
			itemholder.radioFrame.check(itemholder.sizeText.getId());
			itemholder.progressBar.setProgress(0);
			itemholder.nameText.setText(R.string.info_waiting);
			itemholder.progressBar.setEnabled(false);
			itemholder.nameText.setEnabled(false);
			return;
		case 4: 
			text = context.getString(R.string.info_download_paused);
			// Without networkPause the text stays info_download_paused. With it, the network flags
			// pick the text exactly as in status 2, starting from info_network_disabled.
			if (d.networkPause) {
				text = context.getString(R.string.info_network_disabled);
				if (!MarketActivity.networkConnected) {
					text = context.getString(R.string.info_network_disabled);
					if (MarketActivity.wifiAvailable) {
						text = context.getString(R.string.info_no_network);
					}
				} else if (MarketActivity.wifiAvailable
						&& !MarketActivity.mobileAvailable) {
					text = context.getString(R.string.info_no_network);
				}
			}
			itemholder.pendingBadge.setVisibility(View.INVISIBLE);
			itemholder.installedBadge.setVisibility(View.VISIBLE);
			itemholder.radioFrame.check(itemholder.categoryText.getId());
			itemholder.progressBar.setProgress(MarketHelper.getPercent(d));
			itemholder.nameText.setText(text);
			itemholder.progressBar.setEnabled(false);
			itemholder.nameText.setEnabled(false);
			return;
		case 5:
			itemholder.pendingBadge.setVisibility(View.VISIBLE);
			itemholder.installedBadge.setVisibility(View.INVISIBLE);
			itemholder.radioFrame.check(itemholder.sizeText.getId());
			itemholder.sizeText.setText(R.string.info_app_download);
			itemholder.progressBar.setProgress(0);
			itemholder.nameText.setText(R.string.ple_reload);
			itemholder.progressBar.setEnabled(false);
			itemholder.nameText.setEnabled(false);
			return;
		// Status 6 changes no text; it checks authorText and resets progress only.
		case 6: 
			itemholder.pendingBadge.setVisibility(View.VISIBLE);
			itemholder.installedBadge.setVisibility(View.INVISIBLE);
			itemholder.radioFrame.check(itemholder.authorText.getId());
			itemholder.progressBar.setProgress(0);
			return;
		case 7: 
			itemholder.pendingBadge.setVisibility(View.VISIBLE);
			// Status 7 leaves installedBadge as it was and hides sizeText even though sizeText is
			// the checked child.
			itemholder.sizeText.setVisibility(View.INVISIBLE);
			itemholder.radioFrame.check(itemholder.sizeText.getId());
			itemholder.sizeText.setText(R.string.info_app_download);
			itemholder.progressBar.setProgress(0);
			itemholder.progressBar.setEnabled(false);
			itemholder.nameText.setEnabled(false);
			return;
		case 8:
			itemholder.pendingBadge.setVisibility(View.VISIBLE);
			itemholder.installedBadge.setVisibility(View.INVISIBLE);
			itemholder.radioFrame.check(itemholder.downloadCountText.getId());
			itemholder.downloadCountText.setText(R.string.info_download_resume); 
			itemholder.progressBar.setProgress(0);
			itemholder.progressBar.setEnabled(false);
			itemholder.nameText.setEnabled(false);
			return;
		// Reached for a null download and for any status outside 1 to 8; unlike status 5 and 7 it
		// writes info_app_download to priceText.
		default:
			itemholder.pendingBadge.setVisibility(View.VISIBLE);
			itemholder.installedBadge.setVisibility(View.INVISIBLE);
			itemholder.radioFrame.check(itemholder.sizeText.getId());
			itemholder.priceText.setText(R.string.info_app_download);
			itemholder.progressBar.setProgress(0);
			itemholder.progressBar.setEnabled(false);
			itemholder.nameText.setEnabled(false);
			return;
		} 
	}

	final void showBusyToast() {
		Toast.makeText(context, R.string.info_network_busy,
				Toast.LENGTH_SHORT).show();
	}

	final void startDownload(DownloadInfo download) {
		// Like requestDownload, except that no connection gives status 2 instead of networkPause.
		// A networkPause download with Wi-Fi off only gets the busy toast, not a dialog.
		if (!MarketHelper.isNetworkConnected(context)) {
			download.loadStatus = 2;
			app.saveDownload(download);
			DatabaseManager2.getInstance(context).saveDownloadInfo(
					download);
			sendDownloadBroadcast(download);
			Toast.makeText(context, R.string.info_network_disabled,
					Toast.LENGTH_SHORT).show();
			return;
		} 
		if (!MarketHelper.isWifiSettingOn(context)) {
			if (MarketHelper.isNetworkConnected(context)) {
				app.startDownload(download);
			} 
			return;
		}
		if (MarketHelper.isWifiEnabled(context)) {
			app.startDownload(download);
		} else if (!download.networkPause) {
			// Status 2 is written to the application and then the database before the broadcast.
			showBusyToast();
			download.loadStatus = 2;
			app.saveDownload(download);
			DatabaseManager2.getInstance(context).saveDownloadInfo(
					download);
			sendDownloadBroadcast(download);
		} else {
			Toast.makeText(context, R.string.info_network_busy,
					Toast.LENGTH_SHORT).show();
		} 
		return;
	}

	final void sendDownloadBroadcast(DownloadInfo downloadinfo) {
		// The "url" extra carries the download's apkPath, and type is the fixed value 6.
		Intent intent = new Intent(
				"com.download.activities.Download");
		intent.putExtra("url", downloadinfo.apkPath);
		intent.putExtra("type", 6);
		context.sendBroadcast(intent);
	}

	public final AppInfo getItemAt(int position) {
		// Returns null rather than reading the list for a null or empty list, for -1, or for an
		// index at or past the end; with 5 items, index 5 gives null.
		return this.items != null && this.items.size() != 0
				&& position != -1 && position < this.items.size() ? (AppInfo) this.items
				.get(position) : null;
	}

	public final void releaseImages() {
		// Cancels the pending icon request and clears the icon drawable of every holder that
		// getView created.
		if (this.holders == null || holders.size() <= 0) {
			return;
		}
		int size = this.holders.size();
		int pos = 0;
		while (pos < size) {
			ItemViewHolder3 itemviewholder = (ItemViewHolder3) holders
					.get(pos);
			if (itemviewholder.imageContainer != null) {
				itemviewholder.imageContainer.cancelRequest();
			}
			if (itemviewholder.iconView != null) {
				itemviewholder.iconView.setImageDrawable(null);
			}
			pos++;
		}

	}

	/**
	 * Passes the download straight to app.pauseDownload.
	 */
	public final void persistItem(DownloadInfo downloadInfo) {
		app.pauseDownload(downloadInfo);
	}

	//刷新单个item
	public final void refreshVisibleItem(final String url) {
		// Visible positions are shifted by the header count to give indexes into items.
		if (this.items != null) {
			int headers = this.listView.getHeaderViewsCount();
			// With one header, first visible position 0 and last visible position 4, the loop
			// checks items 0 to 3; max keeps the start at 0 while the header is on screen.
			int top = Math.max(0, this.listView.getFirstVisiblePosition() - headers);
			for (int i = top; i <= this.listView.getLastVisiblePosition() - headers
					&& i < this.items.size(); ++i) {
				final AppInfo atInfo = (AppInfo) this.items.get(i);
				if (atInfo.downloadUrl != null && atInfo.downloadUrl.equals(url)) {
					// getChildAt counts only on-screen children, headers included, so item 3 with
					// first visible position 2 and one header is child 2.
					int pos =  this.listView.getFirstVisiblePosition();
					View view = this.listView.getChildAt(i - pos
							+ this.listView.getHeaderViewsCount());
					if (view != null) {
						final AppInfo namepager = (AppInfo) this.items
								.get(i);
						ItemViewHolder3 holder = new ItemViewHolder3(
								this);
						holder.rootView = view
								.findViewById(R.id.itemRoot);
						holder.radioContainer = (LinearLayout) view
								.findViewById(R.id.radioContainer);
						holder.iconView = (ImageView) view
								.findViewById(R.id.itemIcon);
						holder.statusText = (TextView) view
								.findViewById(R.id.itemRank);
						holder.progressText = (TextView) view
								.findViewById(R.id.itemStatus);
						holder.installedBadge = view
								.findViewById(R.id.installedBadge);
						holder.pendingBadge = view
								.findViewById(R.id.pendingBadge);
						holder.ratingBar = (RatingBar) view
								.findViewById(R.id.itemRatingBar);
						holder.radioFrame = (RadioButtonFrameLayout) view
								.findViewById(R.id.actionLayout);
						holder.downloadCountText = (TextView) view
								.findViewById(R.id.itemDownloadCount);
						holder.descriptionText = (TextView) view
								.findViewById(R.id.itemDescription);
						holder.categoryText = (TextView) view
								.findViewById(R.id.itemCategory);
						holder.sizeText = (TextView) view
								.findViewById(R.id.itemSize);
						holder.priceText = (TextView) view
								.findViewById(R.id.actionText);
						holder.progressBar = (ProgressBar) view
								.findViewById(R.id.itemProgressBar);
						holder.dateText = (TextView) view
								.findViewById(R.id.itemDate);
						holder.authorText = (TextView) view
								.findViewById(R.id.itemAuthor);
						holder.nameText = (TextView) view
								.findViewById(R.id.itemName);
						// Stays null when the item has no URL, which sends updateItemState to its
						// default branch.
						DownloadInfo downloadinfo = null;
						if (!TextUtils.isEmpty(namepager.downloadUrl)) {
							downloadinfo = (DownloadInfo) app
									.getDownloads()
									.get(namepager.downloadUrl);
						}
						updateItemState(holder, downloadinfo);
					}
					// Stops at the first match, so only one row with that URL is refreshed.
					return;
				}
			}
		} 
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		int count = 0;
		if (items != null)
			count = items.size();
		return count;
	}

	@Override
	public final Object getItem(int index) {
		AppInfo appinfo = getItemAt(index);
		return appinfo;
	}

	@Override
	public final long getItemId(int index) {
		// Every row reports the same id, 0.
		return 0L;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		View convertView;
		ItemViewHolder3 itemholder ;
		// A new row inflates app_list_item, looks its views up once, attaches the action listener,
		// stores the holder as the view's tag and records it in holders. A recycled row reads the
		// holder back from its tag.
		if (view == null) {
			itemholder = new ItemViewHolder3(this);
			convertView = inflater.inflate(R.layout.app_list_item, viewgroup,
					false);
			itemholder.rootView = convertView.findViewById(R.id.itemRoot);
			itemholder.radioContainer = (LinearLayout) convertView
					.findViewById(R.id.radioContainer);
			itemholder.iconView = (ImageView) convertView
					.findViewById(R.id.itemIcon);
			itemholder.statusText = (TextView) convertView
					.findViewById(R.id.itemRank);
			itemholder.progressText = (TextView) convertView
					.findViewById(R.id.itemStatus);
			itemholder.installedBadge = convertView
					.findViewById(R.id.installedBadge);
			itemholder.pendingBadge = convertView
					.findViewById(R.id.pendingBadge);
			itemholder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.itemRatingBar);
			itemholder.radioFrame = (RadioButtonFrameLayout) convertView
					.findViewById(R.id.actionLayout);
			itemholder.downloadCountText = (TextView) convertView
					.findViewById(R.id.itemDownloadCount);
			itemholder.descriptionText = (TextView) convertView
					.findViewById(R.id.itemDescription);
			itemholder.categoryText = (TextView) convertView
					.findViewById(R.id.itemCategory);
			itemholder.sizeText = (TextView) convertView
					.findViewById(R.id.itemSize);
			itemholder.priceText = (TextView) convertView
					.findViewById(R.id.actionText);
			itemholder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.itemProgressBar);
			itemholder.dateText = (TextView) convertView
					.findViewById(R.id.itemDate);
			itemholder.authorText = (TextView) convertView
					.findViewById(R.id.itemAuthor);
			itemholder.nameText = (TextView) convertView
					.findViewById(R.id.itemName);
			// Only getView fills rankText; holders built by findHolder or refreshVisibleItem leave
			// it null.
			itemholder.rankText = (TextView) convertView
					.findViewById(R.id.app_number);
			itemholder.radioFrame.setOnClickListener(actionClickListener);

			convertView.setTag(itemholder);
			this.holders.add(itemholder);

		} else {
			convertView = view;
			itemholder = (ItemViewHolder3) convertView
					.getTag();
		}
		AppInfo appinfo = (AppInfo) items.get(position);
		itemholder.radioFrame.setTag(String.valueOf(position));
		itemholder.iconView.setTag(appinfo.iconUrl);
		// A recycled row may still carry the icon request of the item it showed before, so that
		// request is cancelled before this item's iconUrl is requested.
		if (itemholder.imageContainer != null) {
			itemholder.imageContainer.cancelRequest();
		}
		itemholder.imageContainer = ImageCacheManager.getInstance(
				context).display(appinfo.iconUrl, itemholder.iconView, null);

		if (hideRank) {
			itemholder.rankText.setText("");
			itemholder.statusText.setText(""+appinfo.title);
		} else {
			// Rank is 1-based: position 0 shows "1.".
			itemholder.rankText.setText((position + 1)+ ".");
			itemholder.statusText.setText(appinfo.title);
		}

		itemholder.progressText.setText(appinfo.summary);
		
		itemholder.progressBar.setMax(100);
		itemholder.pendingBadge.setVisibility(View.VISIBLE);
		itemholder.installedBadge.setVisibility(View.INVISIBLE);
		// Missing values are written into the AppInfo itself, so "3" and "V1.01" stay in items
		// afterwards; Float.valueOf needs the rating to be numeric text.
		if (TextUtils.isEmpty(appinfo.rating)) {
			appinfo.rating = "3";
		}
		itemholder.ratingBar.setRating(Float.valueOf(appinfo.rating));
		if (TextUtils.isEmpty(appinfo.version)) {
			appinfo.version = "V1.01";
		}
		// The installed-app lookup is by package name; the download lookup is by download URL and
		// is skipped when the URL is empty.
		InstalledApp installedapp = app.getAppInfo(appinfo.packageName);
		Object obj = null;
		if (!TextUtils.isEmpty(appinfo.downloadUrl)) {
			obj = app.getDownload(appinfo.downloadUrl);
		}
		// updateItemState runs first. An installed app with no download record then has its
		// checked view replaced: priceText for the market's own package, authorText for any other.
		updateItemState(itemholder, ((DownloadInfo) obj));
		if (installedapp != null && obj == null) {
			if ("com.quadanor.market".equals(installedapp.packageName)) {
				itemholder.radioFrame.check(itemholder.priceText
						.getId());
			} else {
				itemholder.radioFrame.check(itemholder.authorText.getId());
			}

		}
		return convertView;
	
	}

}
