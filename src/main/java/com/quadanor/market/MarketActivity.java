/*
 * Main market screen: three fragment tabs (home, apps, games) in one container, a header with
 * search and download-status entries, and a popup "more" menu. onCreate loads state from
 * MyApplication; starts the download, update-filter, WebService and AutoUpdateServer services;
 * registers MarketActivityReceiver for download and connectivity broadcasts; then routes on the
 * launching intent's extras through handleIntentTarget, which onNewIntent repeats for later
 * intents. selectPage swaps fragments and the tab highlight; onClick and onKeyDown call it. On
 * each resume, refreshBadge shows either a downloading icon or the number of uninstalled apps. The
 * static running flag is true from onCreate until onDestroy.
 */
package com.quadanor.market;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.download.services.WebService;
import com.quadanor.market.activity.AKeyInstall;
import com.quadanor.market.activity.AppAbout;
import com.quadanor.market.activity.AppManagerActivity;
import com.quadanor.market.activity.AppSettings;
import com.quadanor.market.activity.SearchActivity;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.fragment.AppsGroupFragment;
import com.quadanor.market.fragment.GameGroupFragment;
import com.quadanor.market.fragment.HomeGroupFragment;
import com.quadanor.market.fragment.Refreshable;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.FileMember;
import com.quadanor.market.util.ImageCacheManager;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.util.NetworkUtils;
import com.quadanor.market.views.MessageDialog;
import com.quadanor.market.zxing.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MarketActivity extends BaseFragmentActivity2 implements ViewPager.OnPageChangeListener, View.OnClickListener {

    ImageView searchButton;

    private FragmentManager fragmentManager;

    private Fragment currentFragment;

    private View bottomBar;

    private ImageView homeTab;

    private ImageView appsTab;

    private ImageView gameTab;

    private ImageView moreButton;

    private ImageView badgeIcon;

    private TextView badgeText;

    private View downloadEntry;

    private View selectedTab;

    private PopupWindow moreMenu;

    private MyApplication app;

    private MarketActivityReceiver downloadReceiver;

    MessageDialog updateDialog;

    DatabaseManager2 dbHelper;

    Context context;

    final int downloadRequestCode = 1001;

    final int managerRequestCode = 1002;

    final int searchRequestCode = 100;

    final int captureRequestCode = 101;

    /**
     * Time of the previous Back press on the home tab; a second press within 2000 ms exits.
     */
    long lastBackTime;

    boolean firstRun = false;

    boolean pendingLaunch = false;

    boolean pendingUpdate = false;

    private boolean canExit = true;

    boolean updating = false;

    /**
     * These three statics are written only by refreshNetworkState: wifiAvailable holds
     * isWifiSettingOn, networkConnected holds isNetworkConnected, and mobileAvailable holds
     * isWifiEnabled.
     */
    public static boolean networkConnected;

    public static boolean wifiAvailable;

    public static boolean mobileAvailable;

    public static boolean running = false;

    Handler handler = new Handler();

    /**
     * Stamped by selectPage after each real page switch; onClick ignores tab taps that come less
     * than 300 ms later.
     */
    long lastClickTime = 0;

    /**
     * -1 means no page is shown yet, so the first selectPage(0, 0) always builds a fragment.
     */
    private int currentPage = -1;

    boolean hasDownloads = false;

    /**
     * Preferences file and key that record whether the one-time AKeyInstall screen has already
     * been shown.
     */
    public static String settingShowKey = "setting_show";

    public static String keyShowKey = "key_show";

    private ActionBar actionBar;

    /**
     * The badge icon is looked up in the action bar's custom view, and badgeText comes from the
     * activity layout. While downloading it shows the downloading icon on a disabled-looking
     * background. Otherwise it shows the uninstalled-app count in place of the icon: 3 shows "3"
     * and hides the icon, while 0 hides the text and shows the plain orange icon.
     */
    void refreshBadge(boolean isDownloading) {
        if (isDownloading) {
            ImageView icon = (ImageView) actionBar.getCustomView().findViewById(R.id.downloading_badge);
            icon.setImageResource(R.drawable.btn_icon_downloading);
            icon.setVisibility(View.VISIBLE);
            badgeText.setVisibility(View.GONE);
            icon.setBackgroundResource(R.drawable.textfield_default_disabled_holo_light);
        } else {
            ImageView icon = (ImageView) actionBar.getCustomView().findViewById(R.id.downloading_badge);
            icon.setBackgroundResource(R.drawable.title_btn);
            icon.setImageResource(R.drawable.btn_icon_orange);
            if (app.countUninstalledApps() > 0) {
                badgeText.setText(String.valueOf(app.countUninstalledApps()));
                badgeText.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
            } else {
                badgeText.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to "home", "apps" and "game" and any other index to null; the tag is used
     * both as a fragment argument and as the transaction tag.
     */
    private static String tagForPage(int pageIndex) {
        String tag = null;
        switch (pageIndex) {
            case 0:
                tag = "home";
                break;
            case 1:
                tag = "apps";
                break;
            case 2:
                tag = "game";
                break;
        }
        return tag;
    }

    /**
     * Static so it can be asked without an activity; it is true when MyApplication counts more
     * than zero active downloads.
     */
    public static boolean hasDownloadingTasks() {
        return MyApplication.getInstance().countActiveDownloads() > 0;
    }

    /**
     * Routes on the "target" extra. "down_manager" may queue the app carried in "detail_info" and
     * then opens AppManagerActivity on its download tab; "find_update" opens it on the installed
     * tab. Separately, an "install" extra holding an APK path starts an install whatever the
     * target is.
     */
    private void handleIntentTarget() {
        Intent intent = getIntent();
        String target = intent.getStringExtra("target");
        if ("down_manager".equals(target)) {
            AppInfo appInfo = (AppInfo) this.getIntent().getSerializableExtra(
                    "detail_info");

            Intent mIntent = new Intent();
            mIntent.setClass(this.context, AppManagerActivity.class);

            if (appInfo != null) {
                DownloadInfo info = MarketUtils.convertItem(this.context, appInfo);
                if(info!=null){
                 // A new task is created only for a package MyApplication does not know yet; a
                 // known package only gets the "already existed" toast.
                 if(app.getAppInfo(info.packageName)==null){
                        // The new task is saved with a single-entry thread map {0: 0L}.
                        Map the=new HashMap<Integer, Long>();
                        the.put(0,0l);
                        // Status 2 is also one of the values syncDownloadStates treats as ready to
                        // start, so a task saved here but not started can be picked up there.
                        info.loadStatus=2;
                        dbHelper.saveDownloadThreads(info,the, info.loadStatus);
                        app.addDownload(info);
                        if (MarketHelper.isNetworkConnected(this.context)) {
                            // With the Wi-Fi-only setting on, the download starts only if Wi-Fi is
                            // enabled. For example, with the setting on, Wi-Fi off and mobile data
                            // connected, the task is saved but not started, and no toast is shown.
                            if (MarketHelper.isWifiSettingOn(this.context) ) {
                                if(MarketHelper.isWifiEnabled(this.context)){
                                    app.startDownload(info);
                                }
                            } else if (MarketHelper.isNetworkConnected(this.context)) {
                                app.startDownload(info);
                            }
                        } else {
                            Toast.makeText(this.context, R.string.download_task_pending, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this.context, this.context.getResources().getString(R.string.apk_already_existed,info.name), Toast.LENGTH_SHORT).show();
                    }

                }
                if (appInfo != null) {
                    mIntent.putExtra("fromweb", true);
                }
                // Passing the AppInfo on lets the manager screen show the item that arrived from
                // outside.
                mIntent.putExtra("detail_info", appInfo);
            }
            mIntent.putExtra("target", "down_manager");
            this.context.startActivity(mIntent);
        } else if ("find_update".equals(target)) {

            Intent mIntent = new Intent();
            mIntent.putExtra("target", "installed_manager");
            mIntent.setClass(this.context, AppManagerActivity.class);

            this.context.startActivity(mIntent);

        }
        // Checked after either routing branch, so one intent can both open the manager and start
        // an install.
        String filePath = intent.getStringExtra("install");
        if (filePath != null) {
            MarketHelper.installApkWithoutNewTask(context, filePath);
        }
    }

    /**
     * Does nothing when index is already the current page. Otherwise it builds a new fragment
     * instance carrying "tag" and "index" arguments and replaces the container's content.
     * animation picks the slide: negative slides left, positive slides right, and zero adds no
     * animation. currentPage is updated before the null check, so an index outside 0–2 throws
     * after it has already been changed.
     */
    public final void selectPage(int index, int animation) {
        if (currentPage != index) {
            Fragment targetFragment = null;
            currentPage = index;

            if (index == 0) {
                targetFragment = HomeGroupFragment.instantiate(this.context, HomeGroupFragment.class.getName());
                Bundle args = new Bundle();
                args.putString("tag", tagForPage(index));
                args.putInt("index", index);
                ((HomeGroupFragment) targetFragment).setArguments(args);
            } else if (index == 1) {
                targetFragment = AppsGroupFragment.instantiate(this.context, AppsGroupFragment.class.getName());
                Bundle args = new Bundle();
                args.putString("tag", tagForPage(index));
                args.putInt("index", index);
                ((AppsGroupFragment) targetFragment).setArguments(args);
            } else if (index == 2) {
                targetFragment = GameGroupFragment.instantiate(this.context, GameGroupFragment.class.getName());
                Bundle args = new Bundle();
                args.putString("tag", tagForPage(index));
                args.putInt("index", index);
                ((GameGroupFragment) targetFragment).setArguments(args);
            }

            if (targetFragment == null) {
                throw new IllegalArgumentException("selectPage: targetFragment must be not null.");
            }

            if (!targetFragment.equals(this.currentFragment)) {
                FragmentTransaction transaction = this.fragmentManager.beginTransaction();

                if (animation != 0) {
                    if (animation < 0) {
                        transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
                    } else if (animation > 0) {
                        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
                    }
                }

                // The outgoing fragment gets a refresh call just before it is replaced, but only
                // if it implements Refreshable.
                if (Refreshable.class.isInstance(this.currentFragment)) {
                    ((Refreshable) this.currentFragment).refresh();
                }
                transaction.replace(R.id.fragment_container, targetFragment, tagForPage(index));
                if (this.currentFragment != null) {
                    transaction.remove(this.currentFragment);
                }
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // has been saved, for example when it is reached from onNewIntent or a key press;
                // any transaction lost that way is accepted.
                transaction.commitAllowingStateLoss();

                this.currentFragment = targetFragment;

                // The highlight moves to match index, so calls that do not come from a tab click,
                // such as Back returning to home, still mark the right tab.
                this.selectedTab.setSelected(false);

                switch (index) {
                    case 0:
                        this.selectedTab = this.homeTab;
                        break;
                    case 1:
                        this.selectedTab = this.appsTab;
                        break;
                    case 2:
                        this.selectedTab = this.gameTab;
                        break;
                    default:
                        this.selectedTab = this.homeTab;
                        break;
                }

                this.selectedTab.setSelected(true);
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Starts every download in MyApplication whose loadStatus is 2 or 5 or that is flagged
     * networkPause. A network-paused task has its flag cleared, is re-added and is saved to the
     * database before it starts, so the stored row no longer shows it as paused.
     */
    public final void syncDownloadStates() {
        Map downloads = app.getDownloads();
        for (Object key : downloads.keySet()) {
            DownloadInfo downloadInfo = (DownloadInfo) downloads.get(key);

            if ((downloadInfo.loadStatus == 2
                    || downloadInfo.loadStatus == 5 || downloadInfo.networkPause)) {
                if (downloadInfo.networkPause) {
                    downloadInfo.networkPause = false;
                    app.addDownload(downloadInfo);
                    DatabaseManager2.getInstance(this.context).saveDownloadInfo(downloadInfo);
                }
                app.startDownload(downloadInfo);
            }
        }
    }

    /**
     * Takes a fresh snapshot of network state from MarketHelper into the static fields.
     */
    public final void refreshNetworkState() {
        wifiAvailable = MarketHelper.isWifiSettingOn(this.context);
        networkConnected = MarketHelper.isNetworkConnected(this.context);
        mobileAvailable = MarketHelper.isWifiEnabled(this.context);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tab taps are ignored for 300 ms after a page switch. For example, if a switch happens at
     * time t, a tap at t+200 is dropped and a tap at t+350 is handled. The tab highlight is moved
     * here before selectPage, which does nothing if the page is already shown. The status button
     * opens the download manager while downloads are active and the installed list otherwise.
     */
    public void onClick(View v) {

        if ((v.getId() == R.id.home_tab || v.getId() == R.id.apps_tab || v.getId() == R.id.gaming_tab)
                && (System.currentTimeMillis() - lastClickTime) < 300) {

            return;
        }
        switch (v.getId()) {

            case R.id.search_button:
                SearchActivity.start(this.context);
                break;
            case R.id.more_button:
                // The popup drops below the more button, shifted down by the
                // more_menu_vertical_offset dimension.
                this.moreMenu.showAsDropDown(this.moreButton, 0, getResources().getDimensionPixelOffset(R.dimen.more_menu_vertical_offset));
                break;
            case R.id.home_tab:
            case R.id.apps_tab:
            case R.id.gaming_tab:
                this.selectedTab.setSelected(false);
                v.setSelected(true);
                this.selectedTab = v;

                if (v.getId() == R.id.home_tab) {
                    selectPage(0, 0);
                } else if (v.getId() == R.id.apps_tab) {
                    selectPage(1, 0);
                } else if (v.getId() == R.id.gaming_tab) {
                    selectPage(2, 0);
                }
                break;
            case R.id.setting:
                AppSettings.launch(this.context);
                break;
            case R.id.about:
                AppAbout.launch(this.context);
                break;
            case R.id.more_key_install:
                CaptureActivity.launch(this.context);
                break;
            case R.id.state_button:
                if (hasDownloadingTasks()) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("target", "down_manager");
                    mIntent.setClass(this.context, AppManagerActivity.class);

                    this.context.startActivity(mIntent);

                } else {
                    Intent mIntent = new Intent();

                    mIntent.putExtra("target", "installed_manager");
                    mIntent.setClass(this.context, AppManagerActivity.class);

                    this.context.startActivity(mIntent);
                }
                break;
        }
    }

    /**
     * The order here matters. MyApplication state and the download service are set up before any
     * UI. setContentView comes before the findViewById calls. fragmentManager and selectedTab must
     * exist before the first selectPage. The receiver is registered before handleIntentTarget may
     * queue downloads.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        this.context = this;
        this.app = MyApplication.getInstance();
        // App infos are refreshed first so the badge and the duplicate check in handleIntentTarget
        // see current data.
        app.refreshAppInfos();
        dbHelper = DatabaseManager2.getInstance(this.context);
        app.startDownloadService();

        ImageCacheManager.getInstance(this);
        ImageCacheManager.warmUp();

        setContentView(R.layout.market_main);

        running = true;

        this.fragmentManager = getSupportFragmentManager();


        actionBar = getSupportActionBar();
        // Only on API levels from Froyo up to, but not including, Honeycomb is the action bar
        // given the tab drawable as its background.
        if (MarketUtils.isFroyoOrNewer() && !MarketUtils.isHoneycombOrNewer()) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));
        }
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.header_left);

        this.bottomBar = findViewById(R.id.bottom_bar);
        this.homeTab = (ImageView) findViewById(R.id.home_tab);
        this.appsTab = (ImageView) findViewById(R.id.apps_tab);
        this.gameTab = (ImageView) findViewById(R.id.gaming_tab);
        this.moreButton = (ImageView) findViewById(R.id.more_button);
        this.searchButton = (ImageView) findViewById(R.id.search_button);
        this.badgeIcon = (ImageView) findViewById(R.id.downloading_badge);
        this.downloadEntry = findViewById(R.id.state_button);
        this.badgeText = (TextView) findViewById(R.id.new_numbers);

        this.selectedTab = this.homeTab;
        this.selectedTab.setSelected(true);
        // The bottom bar stays hidden even though its tabs are wired below.
        this.bottomBar.setVisibility(View.GONE);

        // This action is handled by MarketService, which runs one update check per service
        // instance; setPackage keeps the implicit intent inside this app.
        startService(new Intent("com.quadanor.market.filter_update_service").setPackage(getPackageName()));
        startService(new Intent(this, WebService.class));


        this.searchButton.setOnLongClickListener(new TopRightTipLongClickListener(this));
        this.downloadEntry.setOnLongClickListener(new HeaderTipLongClickListener(this));

        this.moreMenu = new PopupWindow(this.context);
        View moreMenuView = LayoutInflater.from(this.context).inflate(R.layout.more_menu, null);
        this.moreMenu.setContentView(moreMenuView);
        // -2 is WRAP_CONTENT. A non-null background together with focusable and outside-touchable
        // lets a tap outside the popup or Back dismiss it.
        this.moreMenu.setWidth(-2);
        this.moreMenu.setHeight(-2);
        this.moreMenu.setBackgroundDrawable(new BitmapDrawable());
        this.moreMenu.setFocusable(true);
        this.moreMenu.setOutsideTouchable(true);
        moreMenuView.findViewById(R.id.setting).setOnClickListener(this);
        moreMenuView.findViewById(R.id.about).setOnClickListener(this);
        moreMenuView.findViewById(R.id.more_key_install).setOnClickListener(this);

        this.homeTab.setOnClickListener(this);
        this.appsTab.setOnClickListener(this);
        this.gameTab.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.downloadEntry.setOnClickListener(this);

        selectPage(0, 0);

        // Recorded once at creation: true when NetworkUtils.getNetworkType reports 0.
        firstRun = NetworkUtils.getNetworkType(context) == 0;

        this.downloadReceiver = new MarketActivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.download.activities.Download");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver hears both download broadcasts and connectivity changes; onDestroy
        // unregisters it.
        this.context.registerReceiver(this.downloadReceiver, filter);

        FileMember.getInstance(this.context).trimIfNeeded();

        handleIntentTarget();

        // With no network, a retry dialog is shown right away; the rest of setup still runs.
        if (!MarketHelper.isNetworkAvailable(this)){
            DismissDialogClickListener retryListener = new DismissDialogClickListener(this);
            updateDialog = new MessageDialog(this.context).showRetry(retryListener);
        }
        SharedPreferences settings = getSharedPreferences(settingShowKey, 0);
        boolean showSetting = settings.getBoolean(keyShowKey, false);
        SharedPreferences sharedPreference = getSharedPreferences("lunch_task", 0);
        boolean isLauncher = sharedPreference.getBoolean("_isLunch", false);
        // AKeyInstall opens once, only if it has not been shown before and the "_isLunch" flag
        // that LaunchActivity also reads is unset. The flag is written immediately so later
        // launches skip it.
        if(!showSetting && !isLauncher){
            startActivity(new Intent(MarketActivity.this, AKeyInstall.class));
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(keyShowKey, true);
            editor.commit();
        }

        //Start update check service
        Intent serviceIntent = new Intent(AutoUpdateServer.checkUpdateAction);
        serviceIntent.setClass(context, AutoUpdateServer.class);
        startService(serviceIntent);

        boolean shortcutInstalled = false;
        SharedPreferences shortcutprefs = getSharedPreferences("ShortCut", 0);
        shortcutInstalled = shortcutprefs.getBoolean("isInstallShortCut", false);
        // Favorites provider of the stock launcher2; on other launchers the query may return null,
        // and the shortcut broadcast is then sent.
        String CONTENT_URL = "content://com.android.launcher2.settings/favorites?notify=true";
        // The launcher is queried only when the preference flag is not already set; a row titled
        // with the trimmed app_name_zh counts as an existing shortcut.
        if(!shortcutInstalled) {
            Uri CONTENT_URL_URI = Uri.parse(CONTENT_URL);
            Cursor cursor = this.getContentResolver()
                    .query(CONTENT_URL_URI,
                            new String[] { "title", "iconResource" }, "title=?",
                            new String[] { this.getString(R.string.app_name_zh).trim() }, null);
            if (cursor != null && cursor.getCount() > 0) {
                shortcutInstalled = true;
            }
        }
        // The broadcast asks the launcher for a shortcut to LaunchActivity with duplicates
        // disabled; the flag stored afterwards stops later launches from asking again, whether or
        // not the launcher accepted.
        if(!shortcutInstalled) {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name_zh));
            shortcutIntent.putExtra("duplicate", false);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.quadanor.market.LaunchActivity"));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this,
                    R.drawable.ic_launcher);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            this.sendBroadcast(shortcutIntent);
            shortcutprefs.edit().putBoolean("isInstallShortCut",true).commit();
        }

    }

    /**
     * Undoes what onCreate set up: unregisters the receiver, clears running, empties
     * MyApplication's pending list, marks the application uninitialized and releases the image
     * cache.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.downloadReceiver != null) {
            this.context.unregisterReceiver(this.downloadReceiver);
        }
        running = false;
        if (app.getPendingList() != null) {
            app.getPendingList().clear();
        }
        MyApplication.getInstance().setInitialized(false);
        ImageCacheManager.getInstance(this.context).release();
    }

    /**
     * Back first closes an open popup. On the home tab, Back needs two presses within 2000 ms:
     * presses at 0 and 1500 exit, while presses at 0 and 2500 only show the toast again and
     * restart the timer. On any other tab, Back goes to home. The Menu key toggles the popup and
     * then still falls through to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.moreMenu != null && this.moreMenu.isShowing()) {
                this.moreMenu.dismiss();
                return true;
            }

            if (this.currentFragment instanceof HomeGroupFragment) {
                long time = System.currentTimeMillis();
                if (time - this.lastBackTime < 2000) {
                    ImageCacheManager.getInstance(this.context).release();
                    // Resetting the page lets selectPage build a fragment again if this instance
                    // is ever reused.
                    this.currentPage = -1;
                    finish();
                    return super.onKeyDown(keyCode, event);
                }
                Toast.makeText(this.context, R.string.press_back_to_exit, Toast.LENGTH_SHORT).show();

                this.lastBackTime = time;
                return true;
            }
            selectPage(0, 0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (moreMenu != null && moreMenu.isShowing()) {
                moreMenu.dismiss();
            } else {
                moreMenu.showAsDropDown(moreButton, 0, getResources().getDimensionPixelOffset(R.dimen.more_menu_vertical_offset));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntentTarget reads getIntent(), so the new intent must be stored first or the old
        // extras would be handled again.
        setIntent(intent);
        handleIntentTarget();
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int arg0) {
    }

    protected void onPause() {
        super.onPause();

        // Paired with onResume so the analytics session closes; an open popup is dismissed so it
        // is not left over the paused window.
        MobclickAgent.onPause(this);
        if ((this.moreMenu != null) && (this.moreMenu.isShowing())) {
            this.moreMenu.dismiss();
        }
    }

    protected void onResume() {
        super.onResume();
        // Recomputed on every resume because downloads may have started or finished while another
        // screen was in front.
        hasDownloads = hasDownloadingTasks();
        refreshBadge(hasDownloads);
        MobclickAgent.onResume(this);
    }


}
