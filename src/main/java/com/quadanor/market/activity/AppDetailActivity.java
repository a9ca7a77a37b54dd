/*
 * Shows one market app's details in a tabbed pager and drives a single action button that
 * downloads, pauses, resumes, installs, opens or comments on that app. The app comes either as a
 * serialized AppInfo in the intent, bound at once, or from a URL that AppDetailLoadTask fetches
 * before calling bindAppInfo. refreshState sets isInstalled and needsUpdate from the installed-app
 * map and the stored comment state. updateStatus then picks the button's look from the current
 * page and the task's loadStatus. Download tasks live in MyApplication and are shared with
 * MyReceiver, which calls back into updateStatus and updateBadge when broadcasts arrive.
 */
package com.quadanor.market.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.fragment.AppCommentFragment;
import com.quadanor.market.fragment.AppDetailFragment;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.ImageCacheManager;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.views.MessageDialog;
import com.viewpagerindicator.PagerSlidingTabStrip;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppDetailActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared by the two start methods and by onCreate.
     */
    private static String EXTRA_TYPE = "_type";
    private static String EXTRA_URL = "_url";
    private static String EXTRA_TITLE = "_title";
    Context context;
    MyApplication app;
    DatabaseManager2 downloadStore;
    /**
     * Installed apps keyed by package name; refreshState reloads it before each lookup.
     */
    Map taskMap;
    /**
     * Kept so that showing a new confirm dialog can first dismiss the previous one.
     */
    MessageDialog confirmDialog;
    private ActionBar actionBar;
    private String detailUrl;
    private String title = "";
    /**
     * Stays -1 until onCreate reads the intent. 65606 selects binding the AppInfo carried in the
     * intent, and 65605 selects loading the details from detailUrl.
     */
    private int launchType = -1;
    View detailLayout;
    View bottomBar;

    private ImageView iconView;
    private RatingBar ratingBar;
    private TextView downloadCountText;
    private TextView versionView;
    private TextView titleView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private AppDetailPagerAdapter pagerAdapter;

    AppInfo appInfo = null;

    /* app info bar */
    ImageView logoView;
    View actionPanel;
    private View actionButton;
    private TextView actionText;
    private ProgressBar progressBar;
    /**
     * Only chooses the tab indicator colour: 3 and 2 get their own colours and anything else gets
     * the base colour. Intent values of 0 or below become 1.
     */
    private int pageType = 1;
    View infoView;
    private DisplayMetrics displayMetrics;
    /**
     * isInstalled is set by refreshState when the package appears in the installed-app map.
     * needsUpdate becomes true when the stored comment state is 1, and it is only reassigned while
     * the app is installed.
     */
    private boolean isInstalled = false;
    private boolean needsUpdate = false;

    MyReceiver receiver;
    /**
     * Codes that MyReceiver posts to handler after a connectivity change.
     */
    private final int CONNECTED_MSG = 6;
    private final int DISCONNECTED_MSG = 7;
    Handler handler = new AppDetailHandler(this);

    /**
     * Carries the whole AppInfo as a Serializable, so onCreate can bind it immediately with no
     * network load.
     */
    public static void startFromInfo(Context context, AppInfo info) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TYPE, 65606);
        intent.putExtra("detail_info", info);
        intent.setClass(context, AppDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the URL and title travel in the intent; the details arrive later through
     * AppDetailLoadTask.
     */
    public static void startFromUrl(Context context, String jsonUrl, String title) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TYPE, 65605);
        intent.putExtra(EXTRA_URL, jsonUrl);
        intent.putExtra(EXTRA_TITLE, title);
        intent.setClass(context, AppDetailActivity.class);
        context.startActivity(intent);
    }

    // gives classes outside this one access to startDownload
    static void startDownloadFor(AppDetailActivity activity, DownloadInfo info) {
        activity.startDownload(info);
    }

    // gives classes outside this one access to updateBadge
    static void refreshBadge(AppDetailActivity activity, boolean hasActiveTasks) {
        activity.updateBadge(hasActiveTasks);
    }

    /**
     * Sets up the action bar, finds the views and styles the tabs. It then either starts loading
     * or binds the passed app. The receiver is registered last, once every view it touches exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        context = this;
        app = MyApplication.getInstance();
        downloadStore = DatabaseManager2.getInstance(context);
        displayMetrics = getResources().getDisplayMetrics();
        //获取intent 中的 appinfo
        if (getIntent() != null) {
            // A missing type extra defaults to 65606, so such an intent must carry detail_info;
            // with a null appInfo, reading its title throws.
            launchType = getIntent().getIntExtra(EXTRA_TYPE, 65606);
            if (launchType == 65606) {
                appInfo = (AppInfo) getIntent().getSerializableExtra("detail_info");
                pageType = getIntent().getIntExtra("page_type", 0);
                if (pageType <= 0) pageType = 1;
                title = appInfo.title;
            } else {
                detailUrl = getIntent().getStringExtra(EXTRA_URL);
                title = getIntent().getStringExtra(EXTRA_TITLE);
                pageType = getIntent().getIntExtra("page_type", 0);
                if (pageType <= 0) pageType = 1;
            }
        }
        // Read once here so the manager badge starts with the right image before any broadcast or
        // onResume.
        boolean hasActiveTask = hasActiveTasks();
// set up action bar
        actionBar = getSupportActionBar();
        // The default action bar background is kept unless custom action bars are supported and
        // not disabled.
        if (!MarketUtils.isCustomActionBarSupported() || MarketUtils.isCustomActionBarDisabled()) {
        } else {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.act_appdetail_actionbar);
        View view = actionBar.getCustomView();
        TextView titleText = (TextView) view.findViewById(R.id.textView_act_title);
        titleText.setText(title);
        LinearLayout optionContainer = (LinearLayout) view.findViewById(R.id.linear_act_option_container);
        // Each option button is 48dp wide, converted to pixels for this screen; at density 2.0
        // that is 96px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 48, displayMetrics), LinearLayout.LayoutParams.MATCH_PARENT);

        ImageView searchView = new ImageView(context);
        // These tags are how onClick tells the three buttons apart, because they have no view ids
        // and fall into its default branch.
        searchView.setTag("search");
        searchView.setImageResource(R.drawable.nav_search);
        searchView.setBackgroundResource(R.drawable.nav_btn);
        searchView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageView shareView = new ImageView(context);
        shareView.setTag("share");
        shareView.setImageResource(R.drawable.nav_share);
        shareView.setBackgroundResource(R.drawable.nav_btn);
        shareView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        View managerView = LayoutInflater.from(context).inflate(R.layout.act_app_manager_cornerbar, null);
        managerView.setTag("manager");
        ImageView badgeView = (ImageView) managerView.findViewById(R.id.img_logo_download_badge);
        if (hasActiveTask) {
            badgeView.setImageResource(R.drawable.img_logo_download);
        } else {
            badgeView.setImageResource(R.drawable.img_logo_downed);
        }
        optionContainer.addView(searchView, layoutParams);
        optionContainer.addView(shareView, layoutParams);
        optionContainer.addView(managerView, layoutParams);
        searchView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        managerView.setOnClickListener(this);
        // longClickListener is a field initialiser, so it already exists here even though it is
        // declared after onCreate.
        searchView.setOnLongClickListener(longClickListener);
        shareView.setOnLongClickListener(longClickListener);
        managerView.setOnLongClickListener(longClickListener);
        View backView = view.findViewById(R.id.imageView_act_title_back);
        backView.setOnClickListener(this);

//        initView
        iconView = (ImageView) this.findViewById(R.id.imageView_appdetail_icon);
        ratingBar = (RatingBar) this.findViewById(R.id.actappdetail_ratingBar);
        downloadCountText = (TextView) this.findViewById(R.id.actappdetail_download_count);
        versionView = (TextView) this.findViewById(R.id.actappdetail_version_code);
        titleView = (TextView) this.findViewById(R.id.actappdetail_title);
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.app_detail_tabs);
        viewPager = (ViewPager) this.findViewById(R.id.app_detail_pager);
        logoView = (ImageView) this.findViewById(R.id.imageView_appdetail_logo);
        actionPanel = this.findViewById(R.id.app_detail_action);
        actionButton = this.findViewById(R.id.app_detail_action_button);
        actionText = (TextView) this.findViewById(R.id.app_detail_action_text);
        progressBar = (ProgressBar) this.findViewById(R.id.app_detail_progress);
        Resources res = getResources();
        int indicatorColor = res.getColor(R.color.AppDetailTabsBase);
        if (pageType == 3) {
            indicatorColor = res.getColor(R.color.AppDetailTabsBase_talk);
        } else if (pageType == 2) {
            indicatorColor = res.getColor(R.color.AppDetailTabsBase_room);
        } else {
            indicatorColor = res.getColor(R.color.AppDetailTabsBase);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.a(indicatorColor);
        // The 6dp and 14sp sizes are converted to pixels for this screen before being passed on.
        tabStrip.c((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm));
        tabStrip.d((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabStrip.a(true);
        tabStrip.f(indicatorColor);
        tabStrip.e((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        tabStrip.a();
        detailLayout = this.findViewById(R.id.app_detail_view);
        bottomBar = this.findViewById(R.id.app_detail_bottom_bar);
        // The bottom bar may be absent from the layout. When present, its reconnect button reloads
        // the details through onClick.
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(-1710619);
            bottomBar.findViewById(R.id.actionbar_restart_connect_detail).setOnClickListener(this);
        }
        infoView = this.findViewById(R.id.app_detail_info);
        // view is reused for the QR code image, since the action bar view is no longer needed.
        view = this.findViewById(R.id.img_ic_qrcode);
        view.setOnClickListener(this);

        // URL launches fetch first and bind later. Info launches hide the info view and bind
        // immediately.
        if (launchType == 65605) {
            new AppDetailLoadTask(this).execute(detailUrl);
        } else {
            infoView.setVisibility(View.GONE);
            bindAppInfo(appInfo);
        }

        // Broadcasts call updateBadge and updateStatus, which use the views found above, so
        // registration must come after them.
        receiver = new MyReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.download.activities.Download");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.quadanor.market.apps.added");
        intentFilter.addAction("com.quadanor.market.apps.removed");
        context.registerReceiver(receiver, intentFilter);
    }
    View.OnLongClickListener longClickListener = new AppDetailLongClickListener(this);

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so that no broadcast reaches a finished activity.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a URL launch appInfo is null until the load task binds it, so the button is refreshed
        // only once an app is present. The badge is refreshed either way.
        if (appInfo != null) refreshState();
        boolean hasActiveTasks = hasActiveTasks();
        updateBadge(hasActiveTasks);
    }

    /**
     * Called with the app's download URL and returns the task the application holds for it, or
     * null when there is none.
     */
    private DownloadInfo findDownloadTask(String apkPath) {
        return app.getDownload(apkPath);
    }

    /**
     * 创建详情页面
     *
     * @param appInfo
     */
    public final void bindAppInfo(AppInfo appInfo) {
        // A null appInfo leaves the screen and the current appInfo unchanged.
        if (appInfo != null) {
            this.appInfo = appInfo;
            // A new adapter and page listener are created on every bind, replacing any earlier
            // ones on the pager.
            pagerAdapter = new AppDetailPagerAdapter(this,
                    getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabStrip.a(viewPager);
            actionButton.setOnClickListener(this);
            tabStrip.a(new AppDetailPageChangeListener(this));
            ImageCacheManager.getInstance(context).display(appInfo.iconUrl, iconView, null);
            // Float.valueOf throws on a null or non-numeric rating string, so the rating must be a
            // number.
            ratingBar.setRating(Float.valueOf(appInfo.rating));
            titleView.setText(appInfo.title);
            //判断下载数的位数来显示下载数的量
            if (appInfo.seeCount != null) {
                // Counts of 100,000,000 or more are shown in units of that size, and counts of
                // 10,000 or more in units of 10,000, with up to two decimals. For example, 123456
                // becomes 12.35 followed by the ten-thousand suffix, 150000000 becomes 1.5 with
                // the hundred-million suffix, and 9999 stays 9999. A non-numeric seeCount throws.
                int n_download = Integer.valueOf(appInfo.seeCount);
                StringBuilder download_str = new StringBuilder();
                if (n_download >= 100000000) {
                    DecimalFormat df = new DecimalFormat("#.##");
                    download_str.append(df.format(n_download / 100000000.0f));
                    download_str.append(getResources().getString(R.string.downdload_one_hundred_million));
                } else if (n_download >= 10000) {
                    DecimalFormat df = new DecimalFormat("#.##");
                    download_str.append(df.format(n_download / 10000.0f));
                    download_str.append(getResources().getString(R.string.downdload_ten_thoundsand));
                } else {
                    download_str.append(n_download);
                }
                downloadCountText.setText(download_str.toString());
            } else {
                downloadCountText.setText(String.valueOf(0));
            }
            titleView.setText(appInfo.title);
            if (appInfo.rating != null) {
                versionView.setText("V" + appInfo.version);
            } else {
                versionView.setText("V1.0.1");
            }
            // First fill of taskMap; refreshState replaces it using loadAppInfos.
            taskMap = app.getAppInfos();
            // Info launches bind inside onCreate, and the onResume that follows refreshes them.
            // URL launches bind after onResume has already skipped the refresh, so they refresh
            // here.
            if (launchType != 65606)
                refreshState();
        }
    }

    /**
     * The action button acts by page. On page 1 an installed app opens when needsUpdate is set and
     * otherwise opens the comment screen; a non-installed app goes to handleAction. On page 0 an
     * installed app with no task, or a task at status 6, is launched, and every other case goes to
     * handleAction. Page 2 does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_detail_action_button:
                if (viewPager.getCurrentItem() == 1) {
                    if (isInstalled) {
                        if (needsUpdate) {
                            launchApp(appInfo.packageName);
                        } else {
                            Intent i = new Intent();
                            i.putExtra("serviceid", appInfo.id);
                            i.putExtra("package_name", appInfo.packageName);
                            i.putExtra("type", appInfo.type);
                            i.putExtra("versioncode", appInfo.versionCode);
                            i.putExtra("session_id", "");
                            i.putExtra("app_name", appInfo.title);
                            i.setClass(AppDetailActivity.this,
                                    com.quadanor.market.activity.AppCommitComment.class);
                            startActivityForResult(i, 12);
                        }
                    } else {
                        handleAction();
                    }
                } else if (viewPager.getCurrentItem() == 0) {
                    DownloadInfo item = app.getDownload(appInfo.downloadUrl);
                    if (item != null || !isInstalled) {
                        if (item == null || item.loadStatus != 6) {
                            handleAction();
                        } else {
                            launchApp(appInfo.packageName);
                        }
                    } else {
                        launchApp(appInfo.packageName);
                    }
                }
                break;
            case R.id.imageView_act_title_back://关闭
                this.finish();
                break;
            case R.id.img_ic_qrcode://二维码分享
                // appInfo is null until a URL launch finishes loading, so the QR button does
                // nothing before then.
                if (appInfo == null) break;
                // The path segment depends on type: software and game each get their own segment
                // and any other type gets the third. For example, a game with id 42 ends in
                // youxi/42.htm.
                String url = "http://m.appmarket.example/" + (appInfo.type.equals("software") ? "ruanjian/" : (appInfo.type.equals("game") ? "youxi/" : "zhuti/")) + appInfo.id + ".htm";
                // The drawing cache is on only long enough to copy the icon into a new Bitmap,
                // which stays usable after the cache is turned off.
                iconView.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(iconView.getDrawingCache());
                iconView.setDrawingCacheEnabled(false);
                QrCodeActivity.start(context, url, appInfo.title, bitmap, appInfo.id, appInfo.type, appInfo.version);
                break;
            case R.id.actionbar_restart_connect_detail://重新连接，刷新详情页
                // A URL launch fetches everything again. Otherwise the first two pager items are
                // cast to the detail and comment fragments and reload their data.
                if (launchType == 65605) {
                    new AppDetailLoadTask(this).execute(detailUrl);
                } else {
                    ((AppDetailFragment) pagerAdapter.getItem(0)).loadDetail();
                    ((AppCommentFragment) pagerAdapter.getItem(1)).loadComments();
                }
                break;
            default:
                // Views without an id are told apart here by the tag set in onCreate; untagged
                // views do nothing.
                Object object = v.getTag();
                if (object != null) {
                    if ("search".equals(object)) {
                        SearchActivity.start(context);
                    } else if ("share".equals(object)) {
                        if (appInfo != null) {
                            String appName = appInfo.title;
                            Intent iend = new Intent(Intent.ACTION_SEND);
                            iend.setType("text/plain");
                            iend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            iend.putExtra(Intent.EXTRA_SUBJECT, appName);
                            String urlapp = "http://m.appmarket.example/" + (appInfo.type.equals("software") ? "ruanjian/" : (appInfo.type.equals("game") ?
                                    "youxi/" : "zhuti/")) + appInfo.id + ".htm";
                            iend.putExtra(Intent.EXTRA_TEXT, appName + "  " + urlapp);
                            // Any failure starting the chooser is reported with a toast instead of
                            // ending the activity.
                            try {
                                startActivity(Intent.createChooser(iend, getResources().getString(R.string.describe)));
                            } catch (Exception e) {
                                Toast.makeText(this, R.string.there_have_no_suitable_app, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("manager".equals(object)) {
                        // Opens the manager on the download tab while any task is active, and on
                        // the installed tab otherwise.
                        if (hasActiveTasks()) {
                            Intent i2 = new Intent();
                            i2.putExtra("target", "down_manager");
                            i2.setClass(context, AppManagerActivity.class);
                            context.startActivity(i2);
                        } else {
                            Intent i2 = new Intent();
                            i2.putExtra("target", "installed_manager");
                            i2.setClass(context, AppManagerActivity.class);
                            context.startActivity(i2);
                        }
                    }
                }

                break;
        }
    }

    private void launchApp(String packageName) {
        try {
            // The market's own package is never launched from here, and a package with no launch
            // intent is skipped. Any exception is swallowed, so in these cases the tap does
            // nothing.
            if (!"com.quadanor.market".equals(packageName)) {
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理点击安装按钮的情况
     */
    private void handleAction() {
        // Finds the task by download URL among the application's downloads and acts on its
        // loadStatus. With no task, a new one is created, provided the Wi-Fi-only setting allows
        // it.
        DownloadInfo downloadInfo = (DownloadInfo) app.getDownloads().get(appInfo.downloadUrl);
        //下载任务为空
        if (downloadInfo == null) {
            if (MarketHelper.isWifiSettingOn(context)) {
                if (MarketHelper.isWifiEnabled(context)) {
                    DownloadInfo newDownloadInfo = createDownloadTask(appInfo);
                    // The third argument is true when the device SDK is below the app's minimum;
                    // together with needConfirm it makes prepareDownload show a confirm dialog
                    // instead of starting. For example, SDK 19 with minSdkVersion 21 shows the
                    // dialog, while SDK 23 starts directly.
                    prepareDownload(newDownloadInfo, true, Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                } else {
                    showNoNetworkDialog();
                }
            } else {
                DownloadInfo newDownloadInfo = createDownloadTask(appInfo);
                prepareDownload(newDownloadInfo, true, Build.VERSION.SDK_INT < appInfo.minSdkVersion);
            }
        } else {
            switch (downloadInfo.loadStatus) {
                case 1:
                case 2: {//下载中，需暂停操作
                    app.pauseDownload(downloadInfo);
                    // Redraws the button from the task after the application has paused it.
                    updateStatus(downloadInfo);
                    break;
                }
                case 3: {//下载结束
                    MarketHelper.markInstallPhone(context);
                    // The file is looked up by task name in the app directory. When it is missing,
                    // the task is deleted from both the database and memory, so the next tap
                    // starts a fresh download.
                    String filePath = MarketHelper.APP_DIR_PATH + downloadInfo.name + ".apk";
                    if (FileUtils.exists(filePath))
                        MarketHelper.installApk(context, filePath);
                    else {
                        downloadStore.deleteByApkPath(downloadInfo.apkPath);
                        app.removeDownload(downloadInfo.apkPath);
                        Toast.makeText(context, R.string.no_such_file, Toast.LENGTH_SHORT).show();
                        actionText.setText(R.string.button_download);
                    }
                    break;
                }
                case 4: {
                    // Resuming a status 4 task needs mounted external storage; otherwise only a
                    // toast appears.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(context, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                    } else {
                        startDownload(downloadInfo);
                        updateStatus(downloadInfo);
                    }
                    break;
                }
                case 5:
                case 7: {
                    // needConfirm is false here, so these tasks start straight away unless the
                    // free-space check in prepareDownload stops them.
                    prepareDownload(downloadInfo, false, Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                    break;
                }
                case 6: {
                    downloadStore.getCommentState(downloadInfo.packageName);
                    // On the detail page a status 6 task launches the app. On other pages it opens
                    // the comment screen, using the task's detail as the service id.
                    if (viewPager.getCurrentItem() == 0) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(downloadInfo.packageName);
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } else {
                        Intent i = new Intent();
                        i.putExtra("serviceid", downloadInfo.detail);
                        i.putExtra("package_name", downloadInfo.packageName);
                        i.putExtra("session_id", "");
                        i.putExtra("app_name", appInfo.title);
                        i.setClass(this,
                                AppCommitComment.class);
                        startActivityForResult(i, 12);
                    }
                    break;
                }
                case 8: {
                    if (MarketHelper.isWifiSettingOn(context)) {
                        if (MarketHelper.isWifiEnabled(context)) {
                            prepareDownload(downloadInfo, true, Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                        } else {
                            showNoNetworkDialog();
                        }
                    } else {
                        prepareDownload(downloadInfo, true, Build.VERSION.SDK_INT < appInfo.minSdkVersion);
                    }
                    break;
                }
                default: {
                    // Any other status creates a fresh task and starts it at once, after the Wi-Fi
                    // and storage checks, with no confirm dialog.
                    if (MarketHelper.isWifiSettingOn(context)) {

                        if (MarketHelper.isWifiEnabled(context)) {
                            if (!Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                Logger.log("tag", "no1");
                                Toast.makeText(context, R.string.no_space_tobesave, Toast.LENGTH_SHORT).show();
                            } else {
                                DownloadInfo newDownloadInfo = createDownloadTask(appInfo);
                                startDownload(newDownloadInfo);
                                updateStatus(newDownloadInfo);
                            }
                        } else {
                            showNoNetworkDialog();
                        }
                    } else {
                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(context, R.string.no_space_tobesave, Toast.LENGTH_SHORT).show();
                            Logger.log("tag", "no2");
                        } else {
                            DownloadInfo newDownloadInfo = createDownloadTask(appInfo);
                            startDownload(newDownloadInfo);
                            updateStatus(newDownloadInfo);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Checks free space and then either asks for confirmation or starts the task.
     */
    private void prepareDownload(final DownloadInfo info, boolean needConfirm,
                                 boolean force) {
        boolean hasSimpleDialog = needConfirm && force;
        // Without mounted external storage, internal free space is measured in KB. For example,
        // 2,500 free blocks of 4096 bytes give 10,000 KB, which is below the 10,240 KB floor, so a
        // toast is shown and nothing starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MarketHelper.markInstallPhone(context);
            File path3 = Environment.getDataDirectory();
            StatFs stat3 = new StatFs(path3.getPath());
            long blockSize3 = stat3.getBlockSize();
            long availableBlocks3 = stat3.getAvailableBlocks();
            long phoneSize = availableBlocks3 * blockSize3 / 1024;
            if (phoneSize < 10240) {
                Toast.makeText(context, R.string.no_space_tobesave,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (hasSimpleDialog) {
            // Any earlier dialog is dismissed so only one is open; the new dialog's listener is
            // given this task.
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            AppDetailButtonClickListener listener2 = new AppDetailButtonClickListener(this, info);
            confirmDialog = new MessageDialog(context).showMessage(
                    R.string.dialog_title_network_changed, R.string.download_tip,
                    listener2);
        } else {
            // startDownload runs first so that updateStatus draws the state the application has
            // just given the task.
            startDownload(info);
            updateStatus(info);
        }
    }

    private void showNoNetworkDialog() {
        new AlertDialog.Builder(context).setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.download_net_prompt)
                .setPositiveButton(R.string.btn_download_start,
                        new AppDetailDialogClickListener(this)).create()
                .show();
    }

    /**
     * Needs a connection, and with the Wi-Fi-only setting on it also needs Wi-Fi, otherwise the
     * no-network dialog is shown. Without any connection only a toast appears and the task keeps
     * its status.
     */
    private void startDownload(final DownloadInfo info) {
        if (MarketHelper.isNetworkConnected(context)) {// 判断网络状态
            if (MarketHelper.isWifiSettingOn(context)) {// 判断是否在wifi下下载设置
                if (MarketHelper.isWifiEnabled(context)) {// 是否使用wifi网络下载
                    app.startDownload(info);
                } else {
                    showNoNetworkDialog();
                }
            } else {// 不是在wifi下下载
                if (MarketHelper.isNetworkConnected(context)) {
                    app.startDownload(info);
                }
            }
        } else {// 无网络
            Toast.makeText(context, R.string.app_download_net_unconnect,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建下载任务
     */
    private DownloadInfo createDownloadTask(AppInfo appInfo) {
        // The single size entry maps 0 to 0 bytes and is saved with the task. The task is written
        // to the database before it is added to the application's downloads.
        Map fileSizes = new HashMap();
        fileSizes.put(0, (long) 0);
        DownloadInfo downloadInfo = MarketUtils.convertItem(context, appInfo);
        // Saved as not started (7); app.startDownload marks it running once the checks pass.
        downloadInfo.loadStatus = 7;
        downloadStore.saveDownloadThreads(downloadInfo, fileSizes, downloadInfo.loadStatus);
        app.addDownload(downloadInfo);
        return downloadInfo;
    }

    /**
     * A null argument means the task is looked up by the app's download URL. Page 2 hides the
     * action panel. Pages 0 and 1 show it and choose Open, Commented, Download or Update, or a
     * progress view. Status 3, status 8 and no task give the plain button, except that page 0
     * labels an existing status 8 task Update.
     */
    public final void updateStatus(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            downloadInfo = app.getDownload(appInfo.downloadUrl);
        }
        boolean hasTask = downloadInfo != null;
        if (viewPager.getCurrentItem() == 2) {
            if (View.GONE != actionPanel.getVisibility()) {
                actionPanel.setVisibility(View.GONE);
            }

        } else if (viewPager.getCurrentItem() == 1)  // 评论界面
        {
            if (actionPanel.getVisibility() != View.VISIBLE)
                actionPanel.setVisibility(View.VISIBLE);

            // On the comment page an installed app shows Open when needsUpdate is set and
            // Commented otherwise, whatever its download task holds.
            if (isInstalled) {
                if (needsUpdate) {
                    showPausedState();
                } else {
                    progressBar.setVisibility(View.GONE);
                    actionButton
                            .setBackgroundResource(R.drawable.btn_appdetail_commented);
                    actionText.setText(R.string.button_commented);
                    actionText.setTextColor(getResources().getColor(
                            R.color.black_text));
                }
            } else if (downloadInfo != null
                    && downloadInfo.loadStatus == 3) {
                showDefaultState();
            } else if (!hasTask || downloadInfo.loadStatus == 8) {
                showDefaultState();
            } else {
                updateProgress(downloadInfo);
            }
        } else {//详情的页面
            if (actionPanel.getVisibility() != View.VISIBLE)
                actionPanel.setVisibility(View.VISIBLE);
            // On the detail page, Open wins when the app is installed with no task or the task is
            // at status 6.
            if ((!hasTask && isInstalled)
                    || (hasTask && downloadInfo.loadStatus == 6)) {
                showPausedState();
            } else if (downloadInfo != null
                    && downloadInfo.loadStatus == 3) {
                showDefaultState();
            } else if (!hasTask
                    || downloadInfo.loadStatus == 8) {
                progressBar.setVisibility(View.GONE);
                actionButton.setBackgroundResource(R.drawable.btn_appdetail_normal);
                if (downloadInfo == null) {
                    actionText.setText(R.string.button_download);
                } else {
                    actionText.setText(R.string.button_update);
                }
                actionText.setTextColor(getResources().getColor(
                        R.color.black_text));
            } else {
                updateProgress(downloadInfo);
            }
        }
    }

    /**
     * The bar always runs from 0 to 100 using getPercent. Statuses 1 and 2 show Downloading on a
     * cleared background, and 4 and 5 show Continue. Status 3 and any other status hide the bar
     * and fall back to Download.
     */
    private void updateProgress(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            if (View.GONE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);

            progressBar.setProgress(MarketHelper.getPercent(downloadInfo));
            actionButton.setBackgroundResource(0);
            switch (downloadInfo.loadStatus) {
                case 1:
                case 2:
                    actionText.setText(R.string.button_downloading);
                    actionText.setTextColor(getResources().getColor(R.color.button_pause_text_color));
                    break;
                case 3:
                    progressBar.setVisibility(View.GONE);
                    actionText.setText(R.string.button_download);
                    actionText.setTextColor(Color.WHITE);
                    actionButton.setBackgroundResource(R.drawable.btn_appdetail_normal);
                    break;
                case 4:
                case 5:
                    actionText.setTextColor(getResources().getColor(R.color.button_pause_text_color));
                    actionText.setText(R.string.button_download_continue);
                    actionButton.setBackgroundResource(R.drawable.btn_appdetail_normal);
                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    actionText.setText(R.string.button_download);
                    actionText.setTextColor(Color.WHITE);
                    actionButton.setBackgroundResource(R.drawable.btn_appdetail_normal);
                    break;
            }
        }
    }

    /**
     * 刷新下载状态按钮
     */
    private void refreshState() {
        // The installed-app map is reloaded on every call so that installs and removals made
        // outside the market are seen. appInfo must already be set.
        taskMap = app.loadAppInfos();
        InstalledApp installedApp = (InstalledApp) taskMap.get(appInfo.packageName);
        if (installedApp != null) {
            int commentState = downloadStore.getCommentState(appInfo.packageName);
            needsUpdate = commentState == 1;
            //判断是否已经安装该APK
            isInstalled = true;
        } else {
            isInstalled = false;
        }
        //判断是否已经下载该APK
        if (findDownloadTask(appInfo.downloadUrl) == null) {
            updateStatus(null);
        } else {
            DownloadInfo temp = findDownloadTask(appInfo.downloadUrl);
            updateStatus(temp);
        }
    }

    /**
     * Draws the Open button: no progress bar, the open background and the Open label.
     */
    private void showPausedState() {
        progressBar.setVisibility(View.GONE);
        actionButton.setBackgroundResource(R.drawable.btn_appdetail_open);
        actionText.setText(R.string.button_open);
        actionText.setTextColor(getResources().getColor(R.color.button_pause_text_color));
    }

    /**
     * Draws the plain Download button with the progress bar hidden.
     */
    private void showDefaultState() {
        progressBar.setVisibility(View.GONE);
        actionButton.setBackgroundResource(R.drawable.btn_appdetail_normal);
        actionText.setText(R.string.button_download);
        actionText.setTextColor(getResources().getColor(R.color.black_text));

    }

    /**
     * While a task is active, the badge shows the download image over the rotating animation
     * background. When idle, a positive count of uninstalled apps replaces the icon with that
     * number, so 3 shows "3"; a count of 0 shows the idle icon.
     */
    private void updateBadge(boolean hasActiveTasks) {
        ImageView imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.img_logo_download_badge);
        TextView redNumberText = (TextView) actionBar.getCustomView().findViewById(R.id.text_app_download_badge);
        if (hasActiveTasks) {
            // 正在下载的动画
            imageView.setImageResource(R.drawable.img_logo_download);
            imageView.setBackgroundResource(R.drawable.animation_download_list_rotate);
        } else {
            imageView.setImageResource(R.drawable.img_logo_download_idle);
            imageView.setBackgroundResource(R.drawable.img_logo_downed);
            int uninstalledAppNumber = app.countUninstalledApps();
            if (uninstalledAppNumber > 0) {
                redNumberText.setText(String.valueOf(uninstalledAppNumber));
                imageView.setVisibility(View.GONE);
                redNumberText.setVisibility(View.VISIBLE);
                return;
            }
        }
        imageView.setVisibility(View.VISIBLE);
        redNumberText.setVisibility(View.GONE);
    }

    /**
     * A task counts as active when its status is none of 3, 5, 6, 7 or 8. For example, statuses
     * {3, 8} give false and {6, 2} give true. It reads only the application singleton, so it works
     * without an activity instance.
     */
    static boolean hasActiveTasks() {
        // 判断时候在下载
        Map downloads = MyApplication.getInstance()
                .getDownloads();
        if (downloads.size() == 0) {
            return false;
        } else {
            Iterator it = downloads.keySet().iterator();
            while (it.hasNext()) {
                DownloadInfo task = (DownloadInfo) downloads.get(it.next());
                if (task.loadStatus != 8
                        && task.loadStatus != 3
                        && task.loadStatus != 7
                        && task.loadStatus != 5
                        && task.loadStatus != 6) {
                    return true;
                }
            }
            return false;
        }
    }
}
