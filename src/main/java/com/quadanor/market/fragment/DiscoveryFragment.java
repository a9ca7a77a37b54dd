/*
 * Builds the discovery screen: a banner carousel, app and category lists, an update banner and
 * entry tiles. onCreateView binds the views and posts a DiscoveryDelayedLoadRunnable after 30 ms.
 * loadData starts a DiscoveryLoadTask on the index JSON, and fetchJson fetches JSON with the same
 * Last-Modified and file-cache scheme as fetchAppList. DiscoveryFragment$MyReceiver is registered
 * in onCreate and removed in onDestroy; it feeds progress and package changes into appAdapter and
 * categoryAdapter through notifyProgress and notifyStatus. The update banner depends on a file at
 * the application's channel path and is animated away by animateBanner.
 */
package com.quadanor.market.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.util.StringUtils;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.activity.AKeyInstall;
import com.quadanor.market.activity.AppBibeiMoreActivity;
import com.quadanor.market.activity.AppDevelopActivity;
import com.quadanor.market.ctrl.AppMoreAdapter;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.ctrl.MergeAdapter;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.FileMember;
import com.quadanor.market.views.AutoScrollViewPager;
import com.quadanor.market.views.FixedDurationScroller;
import com.quadanor.market.views.IndicatorLinearLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DiscoveryFragment extends BaseAppsFragment implements View.OnClickListener {


    static String[] CATEGORY_KEYS = {"slides",// 大图
            "app_commend",// 推荐
            "app_good",// 精品
            "app_brands",// 品牌

            "game_commend",
            "app_hotonline",
            "app_hotcasual",
            "app_hotaction",
            "app_hotpuzzle"};//游戏

    AutoScrollViewPager bannerPager;
    IndicatorLinearLayout indicatorLayout;

    DiscoveryPagerAdapter bannerAdapter;

    GridView gridView;
    //垂直视图
    ListView appListView;

    ListView categoryListView;
    View placeholderView;

    View headerView;
    private View refreshButton;


    /**
     * 更新提示条
     */
    View updateBanner;
    private Button updateButton;
    /**
     * 你能不能让我后来去安装
     */
    private TextView laterButton;

    private View oneKeyInstallEntry;

    LinearLayout updateBannerContent;
    private RelativeLayout appDevelopEntry;
    private View hotGameEntry;

    /**
     * 当前应用
     */
    AppInfo currentApp;

    DiscoveryFragment$MyReceiver receiver;

    /**
     * 应用加载器
     */
    AppMoreAdapter appLoader;

    /**
     * 待处理列表
     */
    ArrayList pendingList;
    AppMoreAdapter cacheLoader;


    /**
     * 应用列表
     */
    ArrayList appList;

    MergeAdapter appAdapter;
    MergeAdapter categoryAdapter;

    LinearLayout categoryContainer;
    String currentKeyword = "";

    private boolean loaded = false;


    /**
     * Cleared in onDestroy; when empty, a connectivity broadcast schedules a refresh.
     */
    ArrayList slideItems = new ArrayList();

    ArrayList hotItems = new ArrayList();
    TextView hotGameLabel;

    int loadingCount = 0;

    /**
     * Starts at 400; handleScroll lowers it to 100.
     */
    int scrollDelay = 400;


    DiscoveryFragment instance;

    public String hotGameUrl = "http://setup.appstore.example/appdownload/hotgame/1.json";
    TextView emptyText;


    boolean loadStarted=false;

    /**
     * Starts at 3 and is cycled through 1–10 by the receiver on type 0 broadcasts.
     */
    int downloadCount = 3;

    /**
     * The message code the receiver sends through handler on connectivity changes; final, so it is
     * fixed in the constructor.
     */
    final int refreshMessage;

    Handler handler;

    Map taskMap;
    ArrayList dataList;


    public DiscoveryFragment() {
        refreshMessage = 17;
        // Created in the constructor, before onCreate, so onCreateView can post to it.
        handler = new DiscoveryHandler(DiscoveryFragment.this);

        taskMap = new HashMap();
        dataList = new ArrayList();
    }

    /**
     * Reads keys in a fixed order. The first missing or mistyped key stops parsing, the exception
     * is printed, and the partly filled AppInfo is still returned. For example, a row without
     * "size" leaves size, seeCount, rating and shortUrl unset.
     */
    public static AppInfo parseApp(JSONObject row) {
        AppInfo app = new AppInfo();
        try {
            app.id = row.getString("id");
            app.title = row.getString("topic_cn");
            app.iconUrl = row.getString("icon");
            app.version = row.getString("version");
            app.versionCode = row.getInt("versioncode");
            app.downloadUrl = row.getString("address");
            app.packageName = row.getString("package");
            app.type = row.getString("type");
            app.size = row.getString("size");
            app.seeCount = row.getString("see");
            app.rating = row.getString("star");
            app.shortUrl = row.getString("shorturl");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return app;
    }

    static void handleScroll(DiscoveryFragment fragment) {
        fragment.scrollDelay = 100;
    }

    /*
    初始化大图轮播
     */
    static void setupBanner(DiscoveryFragment fragment, ArrayList list) {
        // The indicator gets list.size() pages, which can differ from the adapter's count.
        fragment.indicatorLayout.setPageCount(list.size());
        fragment.indicatorLayout.setViewPager(fragment.bannerPager);
        fragment.bannerAdapter = new DiscoveryPagerAdapter(fragment, list);
        fragment.bannerPager.setAdapter(fragment.bannerAdapter);
        // Starts at half the adapter count, e.g. item 50 of 100, leaving pages on both sides;
        // false skips the scroll animation.
        fragment.bannerPager.setCurrentItem(fragment.bannerAdapter.getCount() / 2, false);
        fragment.bannerPager.setAutoScrolling(true);
        ViewPager pager = fragment.bannerPager;
        //通过反射替换ViewPager的滚动器
        try {
            // Swaps the ViewPager's private mScroller through reflection so page changes use
            // FixedDurationScroller. If the field is missing or inaccessible, the exception is
            // swallowed and the default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(pager, new FixedDurationScroller(pager.getContext()));
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            //替换失败时使用默认滚动器
        }
    }


    /**
     * 挂载远程应用数据
     */
    public final JSONObject fetchJson(String urlString) throws java.io.IOException, JSONException {

        DefaultHttpClient client;//定义一个HttpClient类型的变量,用于执行request
        HttpGet httpRequest;//定义一个HttpGet类型的变量，用于执行get请求
        JSONObject json = null;
        // Uses the same 5000 ms timeouts and proxy step as fetchAppList, but returns the parsed
        // object and leaves pages, total and current alone.
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
        HttpConnectionParams.setSoTimeout(params, 5 * 1000);

        client = new DefaultHttpClient(params);//初始化HttpClient

        httpRequest = new HttpGet(urlString);
        HttpResponse httpResponse;//定义一个HttpResponse类型的变量


        MarketHelper.applyWapProxy(context, client);


        try {
            httpResponse = client.execute(httpRequest);
            int response = httpResponse.getStatusLine().getStatusCode();

            Header[] sIfModified = httpResponse.getHeaders("Last-Modified");
            if (sIfModified.length > 0) {
                String tt = sIfModified[0].toString();


                String lastModified = tt.substring("Last-Modified:".length(), tt.length());
                String last = DatabaseManager2.getInstance(context).getLastVisitTime(urlString);

                if (!MarketHelper.isDateBefore(last, lastModified)) {
                    String result = FileMember.getInstance(context).getCache(urlString);
                    if (!StringUtils.isEmpty(result)) {
                        json = new JSONObject(result);

                        return json;
                    }
                }
                // Reached only when the cache was not returned, including when the cached entry
                // was empty.
                DatabaseManager2.getInstance(context).saveVisitTime(urlString, lastModified);
            }

            if (response == 200) {
                StringBuilder builder = new StringBuilder();

                // Decoded explicitly as UTF-8, unlike fetchAppList.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "utf-8"));
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();


                String result = builder.toString();
                if (!StringUtils.isEmpty(result)) {
                    // Drops a leading U+FEFF byte order mark so the text starts with the object
                    // itself; otherwise the tokener would not yield a JSONObject and the cast
                    // would fail.
                    if (result.startsWith("\uFEFF")) {
                        result = result.substring(1);
                    }

                    json = (JSONObject) new JSONTokener(result).nextValue();

                    // The body is cached only after it parses as an object. A body that fails
                    // throws first and is never cached, unlike fetchAppList, which caches before
                    // parsing.
                    FileMember.getInstance(context).putCache(urlString, result);
                }
            }

        } catch (Throwable tr) {
            // Rethrows the original throwable unchanged, checked or not.
            throw DiscoveryFragment.<RuntimeException>sneakyThrow(tr);
        }
        return json;
    }


    /*
    加载首页数据
     */
    public final void loadData() {
        // Returns immediately while loadStarted is true; this method never sets it.
        if (loadStarted) {
            return;
        }

        // Each load replaces the loaders, lists and currentApp with new objects; cacheLoader is
        // marked finished at once.
        appLoader = new AppMoreAdapter(context);
        pendingList = new ArrayList();


        cacheLoader = new AppMoreAdapter(context);
        cacheLoader.setFinished();

        appList = new ArrayList();

        currentApp = new AppInfo();

        DiscoveryLoadTask task = new DiscoveryLoadTask(DiscoveryFragment.this);
        // From Honeycomb on, execute() runs AsyncTasks one at a time, so the thread pool executor
        // lets this load run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://setup.appstore.example/appdownload/index.json"});
        } else {
            task.execute(new String[]{"http://setup.appstore.example/appdownload/index.json"});
        }


    }


    public final void notifyProgress(String url, int status) {
        // The time spent updating both adapters is logged as a warning on every call.
        long startTime=System.currentTimeMillis();
        if (appAdapter != null) {
            appAdapter.updateProgressByPackage(url, status);
        }

        if (categoryAdapter != null) {

            categoryAdapter.updateProgressByPackage(url, status);
        }

        Log.w("DiscoverFragment", "tree this is eat time:" + (System.currentTimeMillis() - startTime));
    }


    public final void animateBanner(boolean show) {


        AnimationSet animation;
        TranslateAnimation translate;
        Animation alphaAnim;
        int bannerHeight = 0;
        int height = (int) context.getResources().getDimension(R.dimen.app_banner_height);
        if (show) {
            bannerHeight = 0;
        } else {
            bannerHeight = height;
        }

        // The content's offset is the banner height minus bannerHeight, taken as a fraction of the
        // content height. With banner 200 px, dimension 120 px and content 160 px, hiding gives
        // (200−120)/160 = 0.5 and showing gives 200/160 = 1.25.
        int fontContentHeight = updateBanner.getHeight() - bannerHeight;

        float filed = (float) fontContentHeight / updateBannerContent.getHeight();


        animation = new AnimationSet(true);
        // Y moves from 0 to -filed in units of the parent's height; X does not move.
        translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -filed
        );


        // Showing takes 250 ms and snaps back afterwards; hiding takes 500 ms and keeps the final
        // position through fillAfter.
        if (show) {
            translate.setDuration(250);
            animation.setFillAfter(false);
        } else {
            translate.setDuration(500);
            animation.setFillAfter(true);

        }

        translate.setRepeatCount(0);
        animation.addAnimation(translate);

        // The collapse2 animation runs on the banner itself while the translation runs on its
        // content.
        alphaAnim = AnimationUtils.loadAnimation(context, R.anim.collapse2);

        updateBanner.startAnimation(alphaAnim);
        updateBannerContent.startAnimation(animation);
        animation.setAnimationListener(new DiscoveryAnimationListener(DiscoveryFragment.this));
    }

    public final void notifyStatus(String url, int msgStatus) {


        if (appAdapter != null) {
            // Matches items by tag rather than by package as notifyProgress does; the receiver
            // passes 1004 for installs and 1005 for removals.
            appAdapter.updateProgressByTag(url, msgStatus);
        }

        if (categoryAdapter != null) {
            categoryAdapter.updateProgressByTag(url, msgStatus);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshButton.setOnClickListener(this);
        appDevelopEntry.setOnClickListener(this);

        laterButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        //一键装机
        oneKeyInstallEntry.setOnClickListener(this);

        // The banner shows only while the application is initialized and a file exists at
        // app.getChannel(). Both update buttons clear that flag, so the banner does not return on
        // the next onActivityCreated.
        if (MyApplication.getInstance().isInitialized()) {

            File f = new File(app.getChannel());
            if (f.exists()) {
                updateBanner.setVisibility(View.VISIBLE);
            }
        }

        //热门游戏
        hotGameEntry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重试
            case R.id.refresh:
                loadData();
                break;
            //应用开发
            case R.id.app_develop_entry:
                // currentApp is created in loadData.
                AppDevelopActivity.open(context, currentApp.appUrl, currentApp.cateName);
                break;
            //更新按钮
            case R.id.update_sure:
                // Installs only if the file still exists; either way the flag is cleared and a
                // DiscoveryRefreshRunnable is posted.
                File f = new File(app.getChannel());
                if (f.exists()) {
                    MarketHelper.installApk(context, f.getAbsolutePath());
                }
                MyApplication.getInstance().setInitialized(false);
                handler.post(new DiscoveryRefreshRunnable(DiscoveryFragment.this));

                break;
            case R.id.update_later:
                animateBanner(false);
                MyApplication.getInstance().setInitialized(false);
                break;
            case R.id.one_key_install:
                startActivity(new Intent(context, AKeyInstall.class));
                break;

            case R.id.hot_game_entry:
                AppBibeiMoreActivity.start(context, hotGameUrl, "热门游戏");
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity, used by every helper call and by both receiver registrations.
        context = getActivity();
        app = MyApplication.getInstance();

        receiver = new DiscoveryFragment$MyReceiver(DiscoveryFragment.this);

        IntentFilter iFilter = new IntentFilter();
        // Package broadcasts match only with the "package" data scheme, and a filter with a scheme
        // rejects intents that carry no data. The other actions therefore get their own filter
        // without a scheme.
        IntentFilter packageFilter = new IntentFilter();

        iFilter.addAction("com.download.activities.Download"); //只有持有相同的action的接受者才能接收此广播
        iFilter.addAction("com.quadanor.market.show.update"); //只有持有相同的action的接受者才能接收此广播
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);


        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");


        // The same receiver is registered twice; the single unregisterReceiver in onDestroy
        // removes both registrations.
        context.registerReceiver(receiver, iFilter);
        context.registerReceiver(receiver, packageFilter);

        instance = DiscoveryFragment.this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's XML layout parameters are not applied.
        View view = inflater.inflate(R.layout.fragment_discovery, null);

        oneKeyInstallEntry = view.findViewById(R.id.one_key_install);

        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.app_banner_pager);
        indicatorLayout = (IndicatorLinearLayout) view.findViewById(R.id.app_banner_indicator);


        gridView = (GridView) view.findViewById(R.id.app_banner_menu);

        appListView = (ListView) view.findViewById(R.id.app_list_view);

        categoryListView = (ListView) view.findViewById(R.id.category_list_view);
        categoryListView.setDividerHeight(0);

        emptyText = (TextView) view.findViewById(R.id.app_empty_text);
        headerView = view.findViewById(R.id.app_header);
        placeholderView = view.findViewById(R.id.app_placeholder);
        refreshButton = headerView.findViewById(R.id.refresh);

        categoryContainer = (LinearLayout) view.findViewById(R.id.category_container);
        appDevelopEntry = (RelativeLayout) view.findViewById(R.id.app_develop_entry);
        hotGameLabel = (TextView) view.findViewById(R.id.hot_game_text);


        /*应用升级*/
        updateButton = (Button) view.findViewById(R.id.update_sure);
        laterButton = (TextView) view.findViewById(R.id.update_later);
        updateBanner = view.findViewById(R.id.app_update_banner);
        updateBannerContent = (LinearLayout) view.findViewById(R.id.update_banner_content);


        //热门游戏
        hotGameEntry = view.findViewById(R.id.hot_game_entry);


        // Starting state: the placeholder is visible while the header, with its refresh button,
        // and the empty text are hidden.
        emptyText.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);

        bannerPager.setBackgroundColor(Color.WHITE);

        // Hidden at first; onActivityCreated or the receiver's update broadcast can reveal it.
        updateBanner.setVisibility(View.GONE);

        //一键装机
        ((ImageView) oneKeyInstallEntry.findViewById(R.id.entry_icon)).setImageResource(R.drawable.ic_action_cloud_download);
        ((TextView) oneKeyInstallEntry.findViewById(R.id.entry_label)).setText("一键装机");

        //热门游戏
        ((ImageView) hotGameEntry.findViewById(R.id.entry_icon)).setImageResource(R.drawable.ic_action_gamepad);
        ((TextView) hotGameEntry.findViewById(R.id.entry_label)).setText("热门游戏");


        // Loading is posted 30 ms later through the handler rather than run during view creation.
        handler.postDelayed(new DiscoveryDelayedLoadRunnable(DiscoveryFragment.this), 30);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy to pair with registration in onCreate.
        context.unregisterReceiver(receiver);

        this.slideItems.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("discoryFragment", "onPause()");

        // Auto scrolling stops while paused; onResume restarts it.
        bannerPager.setAutoScrolling(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once setupBanner has given the pager an adapter. Setting the current item
        // again resyncs the position before auto scrolling restarts.
        if (bannerPager.getAdapter() != null) {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem());
            bannerPager.setAutoScrolling(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 原样抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does no runtime check and the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }

}
