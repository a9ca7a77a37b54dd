/*
 * Hosts the app manager screen: a ViewPager of fragments from AppManagerPagerAdapter under a
 * PagerSlidingTabStrip, plus a custom action bar with back, sort and more buttons. onCreate builds
 * four popup windows, holding sort choices, filter choices, a more menu and a select-all entry,
 * and routes their clicks and radio changes to listener objects that hold this activity. The two
 * tab badges are recomputed by refreshUpdateBadge from the app count in MyApplication and by
 * refreshAppCountBadge from its download map, which also decides edit mode and the state of the
 * more button. A broadcast receiver registered in onCreate for four actions is removed in
 * onDestroy.
 */
package com.quadanor.market.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadanor.market.BaseFragmentActivity2;
import com.quadanor.market.MarketActivity;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.fragment.InstalledManagerFragment;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.util.UpdatePrefs;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.PagerSlidingTabStrip;

import java.util.Iterator;
import java.util.Map;

public class AppManagerActivity extends BaseFragmentActivity2 {

	private PagerSlidingTabStrip tabStrip;
	ViewPager pager;
	AppManagerActivity activity;
	AppManagerPagerAdapter pagerAdapter;

	PopupWindow sortPopup;
	PopupWindow filterPopup;
	PopupWindow morePopup;
	PopupWindow extraPopup;

	ImageView moreButton;
	TextView menuItem1;
	TextView menuItem2;
	TextView menuItem3;
	private RadioButton sortRadio1;
	private RadioButton sortRadio2;
	private RadioButton filterRadio1;
	private RadioButton filterRadio2;
	private RadioButton filterRadio3;
	private RadioButton filterRadio4;

	/**
	 * Page index checked by setEditMode; only page 0 reacts to edit mode.
	 */
	int currentTab;

	/**
	 * Set from the isNeedintent extra; when true, leaving with back also opens MarketActivity.
	 */
	boolean needIntent = false;

	private AppManagerReceiver updateReceiver;
	private MyApplication app;

	/**
	 * 设置 编辑 的view
	 */
	final public void setEditMode(boolean editMode) {

		// moreButton stays null until onCreate creates it, so the call made by
		// refreshAppCountBadge during onCreate returns here and inEditMode keeps its initial
		// value.
		if (moreButton == null)
			return;

		inEditMode = editMode;
		moreButton.setClickable(!inEditMode);
		// On page 0 edit mode grays the more icon and makes it unclickable; on any other page the
		// button stays clickable with the normal icon whatever the mode.
		if (currentTab == 0) {
			if (!inEditMode) {
				moreButton.setClickable(true);
				moreButton.setImageResource(R.drawable.icon_more);
				return;
			}

			moreButton.setImageResource(R.drawable.icon_more_gray);
			moreButton.setClickable(false);
		} else {
			moreButton.setClickable(true);
			moreButton.setImageResource(R.drawable.icon_more);
		}
	}

	/**
	 * If the view from tabStrip.b() is a ViewGroup, its child at index 1 holds the badge TextView,
	 * which shows countUninstalledApps() when that is positive and is hidden otherwise; any other
	 * view type leaves the badge untouched. app must be set first, so onCreate assigns it before
	 * calling this.
	 */
	final void refreshUpdateBadge() {
		View tabView = tabStrip.b();
		if (app.countUninstalledApps() > 0) {
			if (tabView instanceof ViewGroup) {
				View tabLabel = ((ViewGroup) tabView).getChildAt(1);
				TextView badgeView = (TextView) tabLabel
						.findViewById(R.id.bagde);
				badgeView.setText(String.valueOf(app.countUninstalledApps()));
				badgeView.setVisibility(View.VISIBLE);
			}
		} else {
			if (tabView instanceof ViewGroup) {
				View tabLabel = ((ViewGroup) tabView).getChildAt(1);
				View badgeView = tabLabel.findViewById(R.id.bagde);
				badgeView.setVisibility(View.GONE);
			}
		}
	}

	InstalledManagerFragment installedFragment;

	/**
	 * Counts entries with loadStatus 1, 2 or 4 for the badge under child 0, and turns edit mode
	 * off if any entry has a status from 1 to 7; edit mode stays on only when the map is empty or
	 * every status lies outside 1 to 7. Example: entries with statuses 2 and 3 give a badge of 1
	 * and edit mode off.
	 */
	final void refreshAppCountBadge() {
		Map downloads = MyApplication.getInstance().getDownloads();
		Iterator iterator = downloads.keySet().iterator();
		int downloadningCount = 0;
		boolean editMode = true;
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			// Keys are cast to String and values to DownloadInfo, so any other type in the map
			// throws ClassCastException.
			DownloadInfo info = (DownloadInfo) downloads.get(key);
			if ((info.loadStatus == 1) || (info.loadStatus == 4)
					|| (info.loadStatus == 2)) {
				downloadningCount++;
			}
			if (((info.loadStatus == 1) || (info.loadStatus == 4)
					|| (info.loadStatus == 2) || (info.loadStatus == 7)
					|| (info.loadStatus == 3) || (info.loadStatus == 6) || (info.loadStatus == 5))) {
				editMode = false;
			}
		}
		setEditMode(editMode);

		View tabView = tabStrip.b();
		if (tabView instanceof ViewGroup) {
			View tabLabel = ((ViewGroup) tabView).getChildAt(0);
			TextView badgeView = (TextView) tabLabel.findViewById(R.id.bagde);
			// A count of zero hides the badge instead of showing 0.
			if (downloadningCount > 0) {
				badgeView.setText(String.valueOf(downloadningCount));
				badgeView.setVisibility(View.VISIBLE);
			} else {
				badgeView.setVisibility(View.GONE);
			}
		}
	}

	final private String TAG = "AppManagerActivity";

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (needIntent) {
			Intent homeintent = new Intent(activity, MarketActivity.class);
			startActivity(homeintent);
		}
		finish();
	}
	
	/**
	 * One listener instance is attached to the back, sort and more buttons, all three more-menu
	 * entries, the select-all entry and the six radio buttons.
	 */
	View.OnClickListener clickListener = new AppManagerClickListener(this);
	/**
	 * Starts true and keeps that value until setEditMode runs with moreButton present.
	 */
	boolean inEditMode = true;
	CompoundButton.OnCheckedChangeListener sortChangeListener = new AppManagerFilterCheckListener(this);
	CompoundButton.OnCheckedChangeListener filterChangeListener = new AppManagerSortCheckListener(this);
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the window uses a 32-bit RGBA pixel format.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		activity = this;
		app = MyApplication.getInstance();
		setContentView(R.layout.fragment_app_manager);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);

		pagerAdapter = new AppManagerPagerAdapter(
				this, getSupportFragmentManager());

		pager.setAdapter(pagerAdapter);
		final Resources res = getResources();
		final int underlineHeight = (int) res
				.getDimension(R.dimen.underline_height);
		res.getColor(R.color.title_indicator_text_color);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		final int bottomLineColor = res.getColor(R.color.bottom_line);
		final float tabTextSize = res.getDimension(R.dimen.title_text_size);
		final int quarterMargin = (int) res
				.getDimension(R.dimen.quarter_tab_padding);
		final int tabPadding = (int) res.getDimension(R.dimen.tab_padding);
		// 6 dp of horizontal text padding converted to pixels, truncated to int; at density 2.0
		// this is 12 px. The 0 dp side value stays 0 at any density.
		int tabTxtPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, dm);
		int mTabLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm);
		float fontSize = 14;
		// 14 sp is converted with the scaled density, so the text follows the user's font size
		// setting; at a scaled density of 1.5 it becomes 21 px.
		final int mTabTxtSize = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, dm);
		tabStrip.b(R.color.tab_color);
		tabStrip.c(tabTxtPaddingLeftRight);
		tabStrip.d(mTabLeftRight);
		tabStrip.a(true);
		tabStrip.f(bottomLineColor);
		tabStrip.e(mTabTxtSize);
		tabStrip.a();
		tabStrip.a(pager);
		tabStrip.a(new AppManagerPageListener(this));

		// 刷新准备更新界面
		refreshUpdateBadge();
		// 刷新下载数量提醒
		refreshAppCountBadge();

		// Both badge refreshes above have run against the configured tab strip; moreButton is
		// still null at that point, so their setEditMode call returned early.
		DisplayMetrics dm2 = getResources().getDisplayMetrics();

		actionBar = getSupportActionBar();
		// The shadowed background is applied only when isFroyoOrNewer() is true and
		// isHoneycombOrNewer() is false.
		if (MarketUtils.isFroyoOrNewer() && !MarketUtils.isHoneycombOrNewer()) {
			actionBar.setBackgroundDrawable(

			getResources().getDrawable(R.drawable.ab_solid_shadow_admailer));
		}

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.ab_custom_navigation);

		View customView = actionBar.getCustomView();
		// 设置左上角的title标签
		TextView tv = (TextView) customView.findViewById(R.id.home_title_tx);
		tv.setText(R.string.main_installed_title);

		LinearLayout sortLayout = (LinearLayout) customView
				.findViewById(R.id.home_sort_lay);
		// Each action button is 48 dp wide, for example 72 px at density 1.5, and fills the bar's
		// height.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						48, dm2), LinearLayout.LayoutParams.MATCH_PARENT);

		// The two buttons get string tags and no ids, and share clickListener.
		ImageView sortButton = new ImageView(activity);
		sortButton.setTag("sort");
		sortButton.setImageResource(R.drawable.icon_sort);
		sortButton.setBackgroundResource(R.drawable.btn_action_press);
		sortButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		moreButton = new ImageView(activity);
		moreButton.setTag("more");
		moreButton.setImageResource(R.drawable.icon_more);
		moreButton.setBackgroundResource(R.drawable.btn_action_press);
		moreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		sortButton.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);

		sortLayout.addView(sortButton, param);
		sortLayout.addView(moreButton, param);

		View backButton = customView.findViewById(R.id.back_arrow);
		backButton.setOnClickListener(clickListener);

		sortPopup = new PopupWindow(activity);
		View sortView = LayoutInflater.from(activity).inflate(
				R.layout.popup_update_manager_installed_sort, null);
		sortRadio1 = (RadioButton) sortView.findViewById(R.id.installed_sort_1);
		sortRadio2 = (RadioButton) sortView.findViewById(R.id.installed_sort_2);

		// 首次进入时,比对排序处于点击状态
		sortRadio2.setChecked(true);
		// sortRadio2 is checked before any listener is attached, so this initial choice does not
		// reach sortChangeListener.
		sortRadio1.setOnCheckedChangeListener(sortChangeListener);

		sortRadio2.setOnCheckedChangeListener(sortChangeListener);
		sortPopup.setContentView(sortView);
		sortPopup.setWidth(LayoutParams.WRAP_CONTENT);
		sortPopup.setHeight(LayoutParams.WRAP_CONTENT);
		sortPopup.setFocusable(true);
		// Older platform versions need a non-null background for outside taps and the back key to
		// dismiss a PopupWindow; the same setup is repeated for each popup below.
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setOutsideTouchable(true);

		filterPopup = new PopupWindow(activity);
		View filterView = LayoutInflater.from(activity).inflate(
				R.layout.popup_update_manager_installed_filter, null);

		filterRadio1 = (RadioButton) filterView
				.findViewById(R.id.installed_filter_1);
		filterRadio2 = (RadioButton) filterView
				.findViewById(R.id.installed_filter_2);
		filterRadio3 = (RadioButton) filterView
				.findViewById(R.id.installed_filter_3);
		filterRadio4 = (RadioButton) filterView
				.findViewById(R.id.installed_filter_4);
		filterRadio1.setChecked(true);
		// filterRadio1 is likewise checked before its listener is attached, so the default filter
		// fires no change event.
		filterRadio1.setOnCheckedChangeListener(filterChangeListener);
		filterRadio2.setOnCheckedChangeListener(filterChangeListener);
		filterRadio3.setOnCheckedChangeListener(filterChangeListener);
		filterRadio4.setOnCheckedChangeListener(filterChangeListener);

		// The radio buttons also get clickListener, so a tap that changes the selection reaches
		// both the click listener and a checked-change listener.
		sortRadio1.setOnClickListener(clickListener);
		sortRadio2.setOnClickListener(clickListener);
		filterRadio1.setOnClickListener(clickListener);
		filterRadio2.setOnClickListener(clickListener);
		filterRadio3.setOnClickListener(clickListener);
		filterRadio4.setOnClickListener(clickListener);

		filterPopup.setContentView(filterView);
		filterPopup.setWidth(LayoutParams.WRAP_CONTENT);
		filterPopup.setHeight(LayoutParams.WRAP_CONTENT);
		filterPopup.setFocusable(true);
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.setOutsideTouchable(true);

		morePopup = new PopupWindow(activity);
		View moreView = LayoutInflater.from(activity).inflate(
				R.layout.popup_update_manager_installed_more, null);
		menuItem1 = (TextView) moreView
				.findViewById(R.id.installed_menu_filter);
		menuItem1.setOnClickListener(clickListener);
		menuItem2 = (TextView) moreView.findViewById(R.id.installed_menu_sort);
		menuItem2.setOnClickListener(clickListener);
		menuItem3 = (TextView) moreView
				.findViewById(R.id.installed_menu_upnow);
		menuItem3.setOnClickListener(clickListener);
		morePopup.setContentView(moreView);
		morePopup.setWidth(LayoutParams.WRAP_CONTENT);
		morePopup.setHeight(LayoutParams.WRAP_CONTENT);
		morePopup.setFocusable(true);
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setOutsideTouchable(true);

		extraPopup = new PopupWindow(activity);
		View extraView = LayoutInflater.from(activity).inflate(
				R.layout.popup_update_manager_installed_extra_more, null);
		extraView.findViewById(R.id.installed_extra_menu_selectall)
				.setOnClickListener(clickListener);
		extraPopup.setContentView(extraView);
		extraPopup.setWidth(LayoutParams.WRAP_CONTENT);
		extraPopup.setHeight(LayoutParams.WRAP_CONTENT);
		extraPopup.setFocusable(true);
		extraPopup.setBackgroundDrawable(new BitmapDrawable());
		extraPopup.setOutsideTouchable(true);

		// Only the target value down_manager opens page 0; any other value, or none, opens page 1.
		// Passing false skips the page-change animation.
		String pushTarget = getIntent().getStringExtra("target");
		needIntent = getIntent().getBooleanExtra("isNeedintent", false);

		if ("down_manager".equals(pushTarget)) {
			pager.setCurrentItem(0, false);
		} else {
			pager.setCurrentItem(1, false);
		}

		// Turns on the watch-notify preference and cancels the system notification posted under id
		// 35333533.
		UpdatePrefs.setWatchNotify(activity, true);
		((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(35333533);

		// 下载 管理界面的广播接收器
		updateReceiver = new AppManagerReceiver(this);
		// The receiver holds this activity and stays registered for these four actions until
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.download.activities.Download");
		filter.addAction("com.quadanor.market.apps.added");
		filter.addAction("com.quadanor.market.apps.removed");
		filter.addAction("com.quadanor.market.updatesize_change");

		registerReceiver(updateReceiver, filter);
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Matches the single registerReceiver in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}

		pager = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics tracks the session only when this onPause call is paired with the
		// onResume call below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
