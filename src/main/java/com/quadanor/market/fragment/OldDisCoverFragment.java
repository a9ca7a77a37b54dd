/*
 * Builds a discover screen made of a banner carousel, app tiles in seven rows and eight category
 * tiles. It loads an index JSON over HTTP with Last-Modified caching and keeps each tile's
 * download label in step with the download store. onCreate registers the receiver. onCreateView
 * inflates the root and schedules message 18 and a refresh runnable. initContentViews creates the
 * holders, appending them to appHolders in creation order. refreshByUrl and refreshAppState pair
 * appHolders with appInfos by index, so both lists must hold the same apps in the same order.
 * updateAppHolder turns a download status plus an optional package event into the tile's label,
 * color, progress bar and background.
 */
package com.quadanor.market.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.activity.AKeyInstall;
import com.quadanor.market.activity.AppBibeiMoreActivity;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.FileMember;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.ImageCacheManager;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.views.AutoScrollViewPager;
import com.quadanor.market.views.IndicatorLinearLayout;
import com.quadanor.market.views.MessageDialog;
import com.quadanor.market.views.FixedDurationScroller;
import com.download.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@desc 废弃主界面
 *
 */
public class OldDisCoverFragment extends BaseAppsFragment implements
		View.OnClickListener {
	static String[] categoryKeys = { "slides", "app_commend", "app_good",
			"app_brands", "game_commend", "app_hotonline", "app_hotcasual",
			"app_hotaction", "app_hotpuzzle", };
	private View keyInstallView;
	AutoScrollViewPager slidePager;
	IndicatorLinearLayout indicator;
	GridView appGrid;
	TextView emptyText;
	View errorView;
	View loadingView;
	private View retryButton;
	BannerPagerAdapter slideAdapter;
	String lastUrl = "";
	/**
	 * Emptied in onDestroy.
	 */
	ArrayList cachedApps = new ArrayList();
	ArrayList pendingList = new ArrayList();
	int retryCount = 0;
	/**
	 * Filled by newAppHolder in creation order; position i here is matched with appInfos position
	 * i when tiles are refreshed.
	 */
	ArrayList appHolders = new ArrayList();
	/**
	 * Filled by newCategoryHolder, one entry per category tile.
	 */
	ArrayList categoryHolders = new ArrayList();
	ArrayList tempList = new ArrayList();
	/**
	 * Starts at 480 and becomes 100 once shortenBannerDelay runs.
	 */
	int bannerDelay = 480;
	View rootView = null;
	LinearLayout contentLayout;
	// 一键安装键布局
	View updateBanner;
	// 一键安装键
	private Button installButton;
	// 一键安装关闭
	private TextView closeText;
	private View hotGameView;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.install_button:
			// app.getChannel() is treated as a file path to an APK here and in initContentViews.
			File file = new File(app.getChannel());
			if (file.exists()) {
				MarketHelper.installApk(context, file.getAbsolutePath());
			}
			// Clearing this flag keeps initContentViews from showing the install banner again on a
			// later build.
			MyApplication.getInstance().setInitialized(false);
			handler.post(new RefreshRunnable(this));
			break;
		case R.id.install_close:
			animateBanner(false);
			MyApplication.getInstance().setInitialized(false);
			break;
		case R.id.retry:
			// loadIndex does nothing while indexLoading is true, so repeated taps start at most
			// one load.
			loadIndex();
			break;
		case R.id.keyInstallView:
			startActivity(new Intent(context, AKeyInstall.class));
			break;
		case R.id.hot_game:
			AppBibeiMoreActivity.start(context,
					"http://apps.example/appdownload/hotgame/1.json", "热门游戏");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// context, app and taskStore are set before the receiver is registered because the
		// receiver reads fragment.context and fragment.app.
		context = getActivity();
		app = MyApplication.getInstance();
		taskStore = DatabaseManager2.getInstance(context);

		receiver = new OldDisCoverFragment$MyReceiver(this);
		IntentFilter localIntentFilter = new IntentFilter();
		// Package broadcasts carry a package: data URI, and a filter with a data scheme matches
		// only intents with that scheme, so these actions need their own filter apart from the
		// data-less actions.
		IntentFilter packageFilter = new IntentFilter();
		localIntentFilter.addAction("com.download.activities.Download");
		localIntentFilter.addAction("com.quadanor.market.show.update");
		localIntentFilter
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");
		// Registered in onCreate and unregistered in onDestroy, so the receiver outlives view
		// re-creation; one unregister call removes both registrations.
		context.registerReceiver(receiver, localIntentFilter);
		context.registerReceiver(receiver, packageFilter);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// The parent fragment must be a HomeGroupFragment. The two branches differ only in the
		// delay of message 18: 100 ms normally, 480 ms while the parent is switching.
		boolean switching = ((HomeGroupFragment) getParentFragment()).switching;
		if (!switching) {
			rootView = paramLayoutInflater
					.inflate(R.layout.discover4_fragment, null);
			findViews();
			handler.sendEmptyMessageDelayed(18, 100);
		} else {
			rootView = paramLayoutInflater
					.inflate(R.layout.discover4_fragment, null);
			findViews();
			handler.sendEmptyMessageDelayed(18, 480);
		}
		// The refresh runnable runs 30 ms later, after the view has been returned.
		handler.postDelayed(new DiscoverRefreshRunnable(this), 30);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
		cachedApps.clear();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto scrolling is stopped while paused; onResume restarts it only if showSlides has
		// already set an adapter.
		if (slidePager != null)
			slidePager.setAutoScrolling(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if ((this.slidePager != null) && (this.slidePager.getAdapter() != null)) {
			this.slidePager.setCurrentItem(this.slidePager
					.getCurrentItem());
			this.slidePager.setAutoScrolling(true);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Rows 1 and 3 use two items each and rows 2 and 4 to 7 use three, giving 19 app holders.
	 */
	DiscoverItemHolder row1Item1;
	DiscoverItemHolder row1Item2;
	DiscoverItemHolder row2Item1;
	DiscoverItemHolder row2Item2;
	DiscoverItemHolder row2Item3;
	DiscoverItemHolder row3Item1;
	DiscoverItemHolder row3Item2;
	DiscoverItemHolder row4Item1;
	DiscoverItemHolder row4Item2;
	DiscoverItemHolder row4Item3;
	DiscoverItemHolder row5Item1;
	DiscoverItemHolder row5Item2;
	DiscoverItemHolder row5Item3;
	DiscoverItemHolder row6Item1;
	DiscoverItemHolder row6Item2;
	DiscoverItemHolder row6Item3;
	DiscoverItemHolder row7Item1;
	DiscoverItemHolder row7Item2;
	DiscoverItemHolder row7Item3;
	LinearLayout bannerContainer;
	/**
	 * Eight category holders, created after the 19 app holders.
	 */
	DiscoverSectionHolder tile1;
	DiscoverSectionHolder tile2;
	DiscoverSectionHolder tile3;
	DiscoverSectionHolder tile4;
	DiscoverSectionHolder tile5;
	DiscoverSectionHolder tile6;
	DiscoverSectionHolder tile7;
	DiscoverSectionHolder tile8;

	/**
	 * Sets bannerDelay to 100 and returns that same value.
	 */
	static int shortenBannerDelay(OldDisCoverFragment fragment) {
		fragment.bannerDelay = 100;
		return 100;
	}

	/**
	 * Each call appends the holder to appHolders, so the order of calls fixes the index that
	 * refreshByUrl and refreshAppState rely on; a null view throws instead of adding a holder.
	 */
	private DiscoverItemHolder newAppHolder(View targetView) {
		if (targetView == null) {
			throw new RuntimeException("View ==null in findViewHold");
		} else {
			DiscoverItemHolder viewHolder = new DiscoverItemHolder(this);
			viewHolder.root = targetView;
			viewHolder.icon = ((ImageView) targetView
					.findViewById(R.id.itemImage));
			viewHolder.title = ((TextView) targetView
					.findViewById(R.id.tileTitle));
			// subtitle is the tile's download button text that updateAppHolder rewrites.
			viewHolder.subtitle = ((TextView) targetView
					.findViewById(R.id.downloadButton));
			viewHolder.progress = ((ProgressBar) targetView
					.findViewById(R.id.progressBar));
			viewHolder.layout = ((RelativeLayout) targetView
					.findViewById(R.id.rootLayout));
			appHolders.add(viewHolder);
			return viewHolder;
		}
	}

	// Starts the download directly, or first asks for confirmation
	static void startDownload(OldDisCoverFragment fragment,
			DownloadInfo task, DiscoverItemHolder holder, String packageName,
			boolean byUrl, boolean needConfirm) {
		// Without mounted external storage only a toast is shown. With needConfirm a dialog whose
		// listener carries the same arguments is opened. Otherwise the task starts and its tile is
		// refreshed.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			Toast.makeText(fragment.context, R.string.sdcard_need, Toast.LENGTH_SHORT)
					.show();
		} else if (needConfirm) {
			// The dialog field is overwritten below, so any earlier dialog is dismissed first and
			// at most one stays on screen.
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}
			DiscoverActionListener listener = new DiscoverActionListener(
					fragment, task, byUrl, holder, packageName);
			fragment.progressDialog = new MessageDialog(fragment.context)
					.showMessage(R.string.dlg_title_system_error, R.string.dlg_msg_system_error, listener);
		} else {
			// The pause flag is cleared before handing the task to startDownload.
			task.networkPause = false;
			fragment.startDownload(task);
			if (byUrl) {
				// In URL mode the tiles refreshed are those whose url equals task.apkPath;
				// otherwise only the given holder is updated.
				fragment.refreshByUrl(task.apkPath);
			} else {
				fragment.updateAppHolder(holder, task, packageName, -1);
			}
		}
	}

	static void showSlides(OldDisCoverFragment fragment, ArrayList list) {
		fragment.slideAdapter = new BannerPagerAdapter(fragment, list);
		fragment.slidePager.setAdapter(fragment.slideAdapter);
		fragment.slideAdapter.notifyDataSetChanged();
		// Starting at the middle page lets the user swipe both ways; for an adapter count of 100
		// the pager opens on page 50. The indicator is given list.size(), not the adapter count.
		fragment.slidePager.setCurrentItem(
				fragment.slideAdapter.getCount() / 2, false);
		fragment.slidePager.setAutoScrolling(true);
		fragment.indicator.setViewPager(fragment.slidePager);
		fragment.indicator.setPageCount(list.size());
		ViewPager pager = fragment.slidePager;
		// swap in a custom scroller through reflection
		try {
			// ViewPager's private mScroller field is replaced by a FixedDurationScroller; if the
			// field is missing or cannot be set, the exception is swallowed and the default
			// scroller stays.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scrollerField.set(pager, new FixedDurationScroller(pager.getContext()));
		} catch (NoSuchFieldException | IllegalArgumentException
				| IllegalAccessException e) {
		}
	}

	/**
	 * The target view is not checked for null, unlike newAppHolder; the holder is appended to
	 * categoryHolders.
	 */
	private DiscoverSectionHolder newCategoryHolder(View targetView) {
		DiscoverSectionHolder viewHolder = new DiscoverSectionHolder(this);
		viewHolder.subtitle = ((TextView) targetView
				.findViewById(R.id.categoryTitle));
		viewHolder.title = ((TextView) targetView
				.findViewById(R.id.categoryName));
		viewHolder.layout = ((RelativeLayout) targetView
				.findViewById(R.id.categoryRoot));
		viewHolder.layout
				.setBackgroundResource(R.drawable.home_category_featured_bg);
		categoryHolders.add(viewHolder);
		return viewHolder;
	}

	/**
	 * Requires rootView to be inflated, and must run before initContentViews, which uses
	 * retryButton, closeText, installButton and updateBanner. It leaves only the loading view
	 * visible.
	 */
	private void findViews() {
		emptyText = (TextView) this.rootView.findViewById(R.id.empty);
		errorView = this.rootView.findViewById(R.id.netWorkErrorView);
		loadingView = this.rootView.findViewById(R.id.loading);
		retryButton = errorView.findViewById(R.id.retry);
		contentLayout = (LinearLayout) this.rootView
				.findViewById(R.id.contentLayout);
		installButton = (Button) this.rootView
				.findViewById(R.id.install_button);
		closeText = (TextView) this.rootView.findViewById(R.id.install_close);
		updateBanner = this.rootView.findViewById(R.id.include_install);
		emptyText.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		updateBanner.setVisibility(View.GONE);
	}

	/**
	 * Returns null for null input. Otherwise it saves one download thread entry (index 0, 0 bytes
	 * done) and registers the task with the application.
	 */
	public final DownloadInfo createTask(AppInfo info) {
		if (info == null)
			return null;
		Map threadLength = new HashMap();
		threadLength.put(0, 0L);
		DownloadInfo downloadInfo = MarketUtils.convertItem(context, info);
		DatabaseManager2.getInstance(context).saveDownloadThreads(
				downloadInfo, threadLength, downloadInfo.loadStatus);
		app.addDownload(downloadInfo);
		return downloadInfo;
	}

	/**
	 * When a Last-Modified header is present and the stored visit time for the URL is not before
	 * it, the cached body is parsed and returned. If no cache exists, the new time is saved and
	 * the body is downloaded. A newer header saves the new time and also downloads. Only a 200
	 * response yields JSON. Any other status, or an empty body, returns null.
	 */
	public final JSONObject fetchIndex(String url) throws java.io.IOException, JSONException {
		JSONObject result = null;
		DefaultHttpClient httpClient = null;
		try {
			BasicHttpParams paramsTime = new BasicHttpParams();
			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(paramsTime, 5000);
			// 设置请求超时
			HttpConnectionParams.setSoTimeout(paramsTime, 5000);
			httpClient = new DefaultHttpClient(paramsTime);
			HttpGet get = new HttpGet(url);
			MarketHelper.applyWapProxy(context, httpClient);
			HttpResponse response = httpClient.execute(get);
			final int statusCode = response.getStatusLine().getStatusCode();
			Header[] responseHeaders = response.getHeaders("Last-Modified");
			if (responseHeaders.length > 0) {
				// The header text is formatted as name and value, so cutting the length of
				// Last-Modified: leaves the value part.
				String newLastModifiedStr = responseHeaders[0].toString();
				String newLastModified = newLastModifiedStr.substring(
						"Last-Modified:".length()).toString();
				// not modified since the last visit: use the cached copy if there is one
				if (MarketHelper.isDateBefore(DatabaseManager2.getInstance(
						context).getLastVisitTime(url), newLastModified)) {
					DatabaseManager2.getInstance(context).saveVisitTime(url,
							newLastModified);
				} else {
					String cacheString = null;
					cacheString = FileMember.getInstance(context).getCache(url);
					if (!StringUtils.isEmpty(cacheString)) {
						// A leading byte-order mark is stripped before parsing, both here and for
						// the downloaded body.
						if (cacheString.startsWith("\uFEFF")) {
							cacheString = cacheString.substring(1);
						}
						result = new JSONObject(cacheString);
						return result;
					} else {
						DatabaseManager2.getInstance(context).saveVisitTime(
								url, newLastModified);
					}
				}
			}
			if (statusCode == 200) {
				String resStr = null;
				StringBuilder strBuilder = new StringBuilder();
				HttpEntity entity = response.getEntity();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(entity.getContent(), "utf-8"));
				// Lines are joined without separators, which leaves JSON content unchanged.
				for (String str = reader.readLine(); str != null; str = reader
						.readLine()) {
					strBuilder.append(str);
				}
				reader.close();
				resStr = strBuilder.toString();
				if (!StringUtils.isEmpty(resStr)) {
					if (resStr.startsWith("\uFEFF")) {
						resStr = resStr.substring(1);
					}
					result = new JSONObject(resStr);
					// The raw text is cached under the URL so a later unchanged Last-Modified can
					// be served from this copy.
					FileMember.getInstance(context).putCache(url, resStr);
				}
			}
			return result;
		} catch (Throwable e) {
			// rethrow lets the original checked or unchecked exception propagate unchanged.
			throw rethrow(e);
		}
	}

	/**
	 * Inflates the discover layout into contentLayout and creates the holders. Because the holders
	 * are appended in the order written, row1Item1 gets appHolders index 0 and row7Item3 gets
	 * index 18, and appInfos must follow the same order.
	 */
	public final void initContentViews() {
		View discoverView = LayoutInflater.from(context).inflate(
				R.layout.home_discover, null);
		((LinearLayout) rootView.findViewById(R.id.contentLayout))
				.addView(discoverView);
		keyInstallView = discoverView.findViewById(R.id.keyInstallView);
		slidePager = ((AutoScrollViewPager) discoverView
				.findViewById(R.id.bannerViewFlow));
		indicator = ((IndicatorLinearLayout) discoverView
				.findViewById(R.id.indicator));
		appGrid = (GridView) discoverView.findViewById(R.id.bibeiAppGrid);
		bannerContainer = (LinearLayout) discoverView
				.findViewById(R.id.bannerContainer);
		hotGameView = discoverView.findViewById(R.id.hot_game);
		slidePager.setBackgroundColor(Color.WHITE);
		((ImageView) keyInstallView.findViewById(R.id.icon))
				.setImageResource(R.drawable.home_category_fiction_icon);
		((TextView) keyInstallView.findViewById(R.id.text))
				.setText("一键装机");
		((ImageView) hotGameView.findViewById(R.id.icon))
				.setImageResource(R.drawable.home_category_shopping_icon);
		((TextView) hotGameView.findViewById(R.id.text))
				.setText("热门游戏");

		row1Item1 = newAppHolder(discoverView.findViewById(R.id.row1).findViewById(
				R.id.item1));
		row1Item2 = newAppHolder(discoverView.findViewById(R.id.row1).findViewById(
				R.id.item2));
		// Rows 1 and 3 hide their third item and create no holder for it, so it has no index in
		// appHolders.
		discoverView.findViewById(R.id.row1).findViewById(
				R.id.item3).setVisibility(View.GONE);

		row2Item1 = newAppHolder(discoverView.findViewById(R.id.row2).findViewById(
				R.id.item1));
		row2Item2 = newAppHolder(discoverView.findViewById(R.id.row2).findViewById(
				R.id.item2));
		row2Item3 = newAppHolder(discoverView.findViewById(R.id.row2).findViewById(
				R.id.item3));

		row3Item1 = newAppHolder(discoverView.findViewById(R.id.row3).findViewById(
				R.id.item1));
		row3Item2 = newAppHolder(discoverView.findViewById(R.id.row3).findViewById(
				R.id.item2));
		discoverView.findViewById(R.id.row3).findViewById(
				R.id.item3).setVisibility(View.GONE);

		row4Item1 = newAppHolder(discoverView.findViewById(R.id.row4).findViewById(
				R.id.item1));
		row4Item2 = newAppHolder(discoverView.findViewById(R.id.row4).findViewById(
				R.id.item2));
		row4Item3 = newAppHolder(discoverView.findViewById(R.id.row4).findViewById(
				R.id.item3));

		row5Item1 = newAppHolder(discoverView.findViewById(R.id.row5).findViewById(
				R.id.item1));
		row5Item2 = newAppHolder(discoverView.findViewById(R.id.row5).findViewById(
				R.id.item2));
		row5Item3 = newAppHolder(discoverView.findViewById(R.id.row5).findViewById(
				R.id.item3));

		row6Item1 = newAppHolder(discoverView.findViewById(R.id.row6).findViewById(
				R.id.item1));
		row6Item2 = newAppHolder(discoverView.findViewById(R.id.row6).findViewById(
				R.id.item2));
		row6Item3 = newAppHolder(discoverView.findViewById(R.id.row6).findViewById(
				R.id.item3));

		row7Item1 = newAppHolder(discoverView.findViewById(R.id.row7).findViewById(
				R.id.item1));
		row7Item2 = newAppHolder(discoverView.findViewById(R.id.row7).findViewById(
				R.id.item2));
		row7Item3 = newAppHolder(discoverView.findViewById(R.id.row7).findViewById(
				R.id.item3));

		tile1 = newCategoryHolder(discoverView.findViewById(R.id.tile1));
		tile2 = newCategoryHolder(discoverView.findViewById(R.id.tile2));
		tile3 = newCategoryHolder(discoverView.findViewById(R.id.tile3));
		tile4 = newCategoryHolder(discoverView.findViewById(R.id.tile4));
		tile5 = newCategoryHolder(discoverView.findViewById(R.id.tile5));
		tile6 = newCategoryHolder(discoverView.findViewById(R.id.tile6));
		tile7 = newCategoryHolder(discoverView.findViewById(R.id.tile7));
		tile8 = newCategoryHolder(discoverView.findViewById(R.id.tile8));
		retryButton.setOnClickListener(this);
		closeText.setOnClickListener(this);
		installButton.setOnClickListener(this);
		keyInstallView.setOnClickListener(this);

		// The install banner is shown only when the initialized flag is set and the channel file
		// exists.
		if (MyApplication.getInstance().isInitialized()
				&& (new File(app.getChannel())).exists()) {
			updateBanner.setVisibility(View.VISIBLE);
		}
		hotGameView.setOnClickListener(this);
	}

	/**
	 * Without a download record the tile shows open if the package is installed, otherwise
	 * download. Otherwise the status picks the state: 3 and 5 download, 6 open, 1 and 2
	 * downloading with progress, 4 waiting with progress, 8 failed, any other value download. A
	 * refresh of 1004 then forces open and 1005 forces download, so status 2 with 1004 ends as
	 * open. Status 1 returns early, so refresh codes never apply to it.
	 */
	public final void updateAppHolder(DiscoverItemHolder target,
			DownloadInfo downloadInfo, String packageName, int refresh) {
		// This local shadows the app field; this.app is the application used for the lookup.
		InstalledApp app = this.app.getAppInfo(packageName);
		if (downloadInfo == null) {
			if (app == null) {
				target.subtitle.setTextColor(Color.WHITE);
				target.subtitle
						.setText(context.getText(R.string.download_app));

				target.progress.setVisibility(View.GONE);
				target.layout
						.setBackgroundResource(R.drawable.app_tile_flowed_bg);
				return;
			}
			target.subtitle.setTextColor(context.getResources().getColor(
					R.color.normal_color));
			target.subtitle.setText(context.getText(R.string.open_app));
			target.progress.setVisibility(View.GONE);
			target.layout.setBackgroundResource(R.drawable.app_tile_open_bg);
			return;
		}
		switch (downloadInfo.loadStatus) {
		case 5:
		case 3:
			target.subtitle.setTextColor(Color.WHITE);
			target.subtitle.setText(context.getText(R.string.download_app));
			target.progress.setVisibility(View.GONE);
			target.layout.setBackgroundResource(R.drawable.app_tile_flowed_bg);
			break;
		case 6:
			target.subtitle.setTextColor(context.getResources().getColor(
					R.color.normal_color));
			target.subtitle.setText(context.getString(R.string.open_app));
			target.progress.setVisibility(View.GONE);
			target.layout.setBackgroundResource(R.drawable.app_tile_open_bg);
			break;
		case 2:
			target.subtitle.setTextColor(context.getResources().getColor(
					R.color.normal_color));
			target.subtitle.setText(context.getText(R.string.downloading));
			target.progress.setVisibility(View.VISIBLE);
			target.progress.setProgress(MarketHelper.getPercent(downloadInfo));
			target.layout.setBackgroundResource(R.drawable.loading_tile_new);
			break;
		case 1:
			target.subtitle.setTextColor(context.getResources().getColor(
					R.color.normal_color));
			target.subtitle.setText(context.getString(R.string.downloading));
			target.progress.setVisibility(View.VISIBLE);
			target.progress.setProgress(MarketHelper.getPercent(downloadInfo));
			target.layout.setBackgroundResource(R.drawable.loading_tile_new);
			return;
		case 4:
			target.subtitle.setTextColor(context.getResources().getColor(
					R.color.normal_color));
			target.subtitle.setText(context.getText(R.string.wait_download));
			target.progress.setVisibility(View.VISIBLE);
			target.progress.setProgress(MarketHelper.getPercent(downloadInfo));
			target.layout.setBackgroundResource(R.drawable.loading_tile_new);
			break;
		case 8:
			target.subtitle.setTextColor(Color.WHITE);
			target.subtitle.setText(context.getString(R.string.download_fail));
			target.progress.setVisibility(View.GONE);
			target.layout.setBackgroundResource(R.drawable.app_tile_flowed_bg);
			break;
		default:
			target.subtitle.setTextColor(Color.WHITE);
			target.subtitle.setText(context.getText(R.string.download_app));
			target.layout.setBackgroundResource(R.drawable.app_tile_flowed_bg);
			target.progress.setVisibility(View.GONE);
			break;
		}
		// 1004: package added, 1005: package removed
		if (refresh == 1004) {
			target.subtitle.setTextColor(getResources().getColor(
					R.color.normal_color));
			target.subtitle.setText(context.getText(R.string.open_app));
			target.progress.setVisibility(View.GONE);
			target.layout.setBackgroundResource(R.drawable.app_tile_open_bg);
		} else if (refresh == 1005) {
			target.subtitle.setTextColor(Color.WHITE);
			target.subtitle.setText(context.getText(R.string.download_app));
			target.layout.setBackgroundResource(R.drawable.app_tile_flowed_bg);
			target.progress.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the download URL on the holder so refreshByUrl can find it. Clicks on the root open
	 * details and clicks on the layout start a download. The tile then takes its state from any
	 * existing download record.
	 */
	public final void bindAppItem(AppInfo info, DiscoverItemHolder holder) {
		holder.url = (new StringBuilder()).append(info.downloadUrl).toString();
		holder.title.setText(info.title);
		holder.progress.setVisibility(View.GONE);
		holder.subtitle.setText(R.string.download_app);
		ImageCacheManager.getInstance(context).display(info.iconUrl, holder.icon,
				null);
		holder.root.setOnClickListener(new DetailClickListener(this, info));

		holder.layout.setOnClickListener(new DownloadClickListener(this, info,
				holder));
		updateAppHolder(holder, app.getDownload(info.downloadUrl),
				info.packageName, -1);
	}

	/**
	 * Only the title and the click listener are set; the id is passed on to the listener.
	 */
	public final void bindCategoryItem(AppInfo appInfo,
			DiscoverSectionHolder holder, final int id) {
		holder.title.setText(appInfo.cateName);
		holder.layout.setOnClickListener(new MoreClickListener(this, id,
				appInfo));
	}

	/**
	 * Walks appInfos and updates the holder at the same index for every entry with this package
	 * name, so duplicates are all updated. appHolders must be at least as long as appInfos.
	 */
	public final void refreshAppState(String packageName, int status) {
		for (int i = 0; i < this.appInfos.size(); i++) {
			AppInfo app = (AppInfo) this.appInfos.get(i);
			if (app.packageName.equals(packageName)) {
				updateAppHolder((DiscoverItemHolder) this.appHolders.get(i),
						this.app.getDownload(app.downloadUrl), packageName,
						status);
			}
		}
	}

	/**
	 * With false the offset is updateBanner height minus the banner dimension; with true it is the
	 * full banner height. The bannerContainer moves up by that offset as a fraction of its
	 * parent's height. For a banner 150 high, a dimension of 100 and a container 500 high, false
	 * gives 0.1 and true gives 0.3. false runs 500 ms and keeps the end position; true runs 250 ms
	 * and springs back.
	 */
	public final void animateBanner(boolean animation) {
		int translateY = (int) context.getResources().getDimension(
				R.dimen.banner_popupwindow_height);
		if (animation) {
			translateY = 0;
		}
		float yFrom = (float) (updateBanner.getHeight() - translateY)
				/ (float) bannerContainer.getHeight();
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation animation_trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, -yFrom);
		if (animation) {
			animation_trans.setDuration(250);
			set.setFillAfter(false);
		} else {
			animation_trans.setDuration(500);
			set.setFillAfter(true);
		}
		animation_trans.setRepeatCount(0);
		set.addAnimation(animation_trans);
		Animation slideIn = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_from_right);
		updateBanner.startAnimation(slideIn);
		bannerContainer.startAnimation(set);
		set.setAnimationListener(new HideAnimationListener(this));
	}

	public final void loadIndex() {
		if (indexLoading) {
			return;
		}
		DiscoverLoadTask loadTask = new DiscoverLoadTask(this);
		String urls[] = { "http://apps.example/appdownload/index.json" };
		// From API 11, plain execute runs tasks one at a time, so the pool executor is chosen to
		// let this load run alongside other tasks.
		if (android.os.Build.VERSION.SDK_INT >= 11)
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
		else
			loadTask.execute(urls);

	}

	/**
	 * Holders with no URL are skipped. The package name comes from appInfos at the same index as
	 * the matching holder.
	 */
	public final void refreshByUrl(String url) {
		for (int i = 0; i < this.appHolders.size(); i++) {
			String str = ((DiscoverItemHolder) this.appHolders.get(i)).url;
			if (str == null || !str.equals(url))
				continue;
			DownloadInfo info = this.app.getDownload(url);
			updateAppHolder((DiscoverItemHolder) this.appHolders.get(i), info,
					((AppInfo) this.appInfos.get(i)).packageName, -1);
		}
	}

	@Override
	public final void requeueTask(DownloadInfo task) {
		// Unlike createTask, the single thread entry records the bytes already loaded, and the
		// stored threads are updated rather than saved anew.
		Map<Integer, Long> threadLength = new HashMap<Integer, Long>();
		threadLength.put(0, task.loadLength);
		task.networkPause = false;
		this.app.addDownload(task);
		this.taskStore.updateDownloadThreads(task, threadLength, task.loadStatus);
	}

	ArrayList appInfos = new ArrayList();
	ArrayList bannerInfos = new ArrayList();
	MessageDialog progressDialog;
	/**
	 * Starts at 1, so the first throttled progress refresh happens on the third broadcast.
	 */
	int refreshCounter = 1;
	/**
	 * While true, loadIndex returns without starting another task.
	 */
	boolean indexLoading = false;
	OldDisCoverFragment$MyReceiver receiver;
	/**
	 * The receiver posts 17 and onCreateView posts 18 as literals with the same values as these
	 * fields.
	 */
	final int msgNetworkCheck = 17;
	final int msgRefresh = 18;
	Handler handler = new DiscoverHandler(this);

	/**
	 * Always returns an AppInfo. If a key is missing, the JSONException stops parsing at that key,
	 * so fields read before it keep their values and later ones stay at their defaults; for
	 * example a missing type leaves type, size and everything after unset.
	 */
	public static AppInfo parseAppInfo(JSONObject jsonObject) {
		AppInfo appInfo = new AppInfo();
		try {
			appInfo.id = jsonObject.getString("id");
			appInfo.title = jsonObject.getString("topic_cn");
			appInfo.iconUrl = jsonObject.getString("icon");
			appInfo.version = jsonObject.getString("version");
			appInfo.versionCode = jsonObject.getInt("versioncode");
			appInfo.downloadUrl = jsonObject.getString("address");
			appInfo.packageName = jsonObject.getString("package");
			appInfo.type = jsonObject.getString("type");
			appInfo.size = jsonObject.getString("size");
			appInfo.seeCount = jsonObject.getString("see");
			appInfo.rating = jsonObject.getString("star");
			appInfo.shortUrl = jsonObject.getString("shorturl");
			appInfo.minSdkVersion = jsonObject.getInt("systemcode");
			appInfo.upTime = jsonObject.getInt("uptime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appInfo;
	}

	/**
	 * The unchecked cast to T is erased, so the exception is thrown as-is without being wrapped;
	 * the method never returns, and its RuntimeException return type only lets callers write throw
	 * rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable exception)
			throws T {
		throw (T) exception;
	}
}
