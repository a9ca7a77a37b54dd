/*
 * Shows software or game listings for one category as three swipeable tabs, each an
 * AppLittleClassFragment given a URL from buildUrl. start passes the title, content type and
 * position as extras. onCreate reads them, wires the pager and tab strip, and builds a custom
 * action bar with back, search and download-manager buttons. The content type picks both the URL
 * family and the tab colours: 2 means software and any other value is treated as game. The
 * download button's look depends on the download counts in MyApplication, and a broadcast receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.quadanor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.fragment.AppLittleClassFragment;
import com.quadanor.market.util.MarketUtils;
import com.viewpagerindicator.PagerSlidingTabStrip;

/**
 * 软件和游戏分类
 * 
 */
public class AppClassActivity extends ActionBarActivity implements View.OnClickListener
{
    /**
     * Extra keys shared by start and onCreate; both sides must use the same strings.
     */
    private static String titleKey = "_title";

    private static String typeKey = "_type";

    private static String posKey = "_pos";

    private int contentType;

    private String title = "";

    /**
     * Read from the "_pos" extra with a default of 1; buildUrl turns it into the page number
     * inside the listing URL.
     */
    private int startPosition = 1;

    ViewPager pager;

    MypagerAdapter pagerAdapter;

    private PagerSlidingTabStrip tabStrip;

    /**
     * Ids given to the search and download-manager views created in code, so that onClick can tell
     * them apart from the layout's back button.
     */
    private final int searchButtonId = 0x1002;

    private final int managerButtonId = 0x1003;

    private final int moreButtonId = 0x1004;

    Context context;

    ActionBar actionBar;

    /**
     * Shared by both header buttons created in onCreate.
     */
    View.OnLongClickListener longClickListener = new AppClassLongClickListener(this);

    final int typeSoftware = 2;

    final int typeGame = 3;

    AppClassDownloadReceiver updateReceiver;

    private String commendSoftwareUrl = "http://download.appstore.example/appdownload/commend/software/";

    private String commendGameUrl = "http://download.appstore.example/appdownload/commend/game/";

    private String hotSoftwareUrl = "http://download.appstore.example/appdownload/hot/software/";

    private String newSoftwareUrl = "http://download.appstore.example/appdownload/new/software/";

    /**
     * The %d stays literal in the URL that buildUrl returns; nothing in this class formats it.
     */
    String pageSuffix = "/%d.json";

    private String hotGameUrl = "http://download.appstore.example/appdownload/hot/game/";

    private String newGameUrl = "http://download.appstore.example/appdownload/new/game/";

    /**
     * Read once in onCreate. onClick uses it to open the download list if downloads were active at
     * that time, and the installed-apps list otherwise.
     */
    boolean hasDownloads = false;

    MyApplication app;

    public AppClassActivity()
    {
    }

    public static void start(Context context1, String s, int i, int j)
    {
        Intent intent = new Intent();
        intent.putExtra(titleKey, s);
        intent.putExtra(typeKey, i);
        intent.putExtra(posKey, j);

        intent.setClass(context1, AppClassActivity.class);
        context1.startActivity(intent);
    }

    /**
     * true gives the animated download icon. false gives the static icon, and when there are
     * uninstalled apps the icon is hidden and their count is shown instead; for example, a count
     * of 2 shows the text "2". Every other path ends with the icon shown and the count hidden.
     */
    void updateDownloadIcon(boolean flag)
    {
        ImageView imageview = (ImageView)actionBar.getCustomView().findViewById(R.id.download_app_download_image);
        TextView textview = (TextView)actionBar.getCustomView().findViewById(R.id.download_app_count);
        if (flag)
        {
            imageview.setImageResource(R.drawable.anim_download_playing);
            imageview.setBackgroundResource(R.drawable.action_btn_style1);
        }
        else
        {
            imageview.setImageResource(R.drawable.ic_downloadmanager);
            imageview.setBackgroundResource(R.drawable.button_menu_bar);
            if (app.countUninstalledApps() > 0)
            {
                textview.setText(String.valueOf(app.countUninstalledApps()));
                imageview.setVisibility(View.GONE);
                textview.setVisibility(View.VISIBLE);
                // Returns early so that the visibility settings at the end do not undo this case.
                return;
            }
        }
        imageview.setVisibility(View.VISIBLE);
        textview.setVisibility(View.GONE);
    }

    static boolean hasDownloadTasks()
    {
        return MyApplication.getInstance().countActiveDownloads() > 0;
    }

    /**
     * flag selects the hot list and flag1 the recommended list. With both false the new list is
     * used, and flag wins when both are true. The number placed before pageSuffix is derived from
     * startPosition.
     */
    public final String buildUrl(boolean flag, boolean flag1)
    {
        String s = null;
        if (contentType == typeSoftware)
        {
            // Software page numbers are startPosition + 2 and wrap to 1 from 9 upward. For
            // example, startPosition 1 with flag true gives ".../hot/software/3/%d.json", and
            // startPosition 7 gives 9, which becomes 1.
            int i = startPosition + 2;
            if (i >= 9)
            {
                i = 1;
            }
            if (flag)
            {
                s = hotSoftwareUrl;
                s = s + i + pageSuffix;
            }
            else if (flag1)
            {
                s = commendSoftwareUrl;
                s = s + i + pageSuffix;
            }
            else
            {
                s = newSoftwareUrl;
                s = s + i + pageSuffix;
            }
        }
        else
        {
            // Game page numbers are startPosition + 1 with no wrap, so startPosition 1 with both
            // flags false gives ".../new/game/2/%d.json".
            int j = startPosition + 1;
            if (flag)
            {
                s = hotGameUrl;
                s = s + j + pageSuffix;
            }
            else if (flag1)
            {
                s = commendGameUrl;
                s = s + j + pageSuffix;
            }
            else
            {
                s = newGameUrl;
                s = s + j + pageSuffix;
            }
        }
        return s;
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.action_bar_back:
                finish();
		    	break;
            case searchButtonId:
                SearchActivity.start(context);
                break;
            case managerButtonId:
                Intent intent;
                if (hasDownloads)
                {
                    intent = new Intent();
                    intent.putExtra("target", "down_manager");
                    intent.setClass(context, AppManagerActivity.class);
                    context.startActivity(intent);
                } else
                {
                    intent = new Intent();
                    intent.putExtra("target", "installed_manager");
                    intent.setClass(context, AppManagerActivity.class);
                    context.startActivity(intent);                
                }
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_class);
        context = this;

        getWindow().setFormat(PixelFormat.RGBA_8888);
        if (getIntent() != null)
        {
            // An empty or missing title leaves the support action bar title unchanged; the custom
            // title view is still set further down.
            title = getIntent().getStringExtra(titleKey);
            if (!TextUtils.isEmpty(title))
            {
                getSupportActionBar().setTitle(title);
            }
            contentType = getIntent().getIntExtra(typeKey, 0);
            // Missing extras give type 0, which buildUrl and the colour choice treat as game, and
            // position 1.
            startPosition = getIntent().getIntExtra(posKey, 1);
        }
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.app_class_pager_strip);
        pager = (ViewPager) findViewById(R.id.app_class_pager);
        pagerAdapter = new MypagerAdapter(this, getSupportFragmentManager());
        tabStrip.a(false);
        pager.setAdapter(pagerAdapter);
        tabStrip.a(pager);
        app = MyApplication.getInstance();
        actionBar = getSupportActionBar();
        // This width is used for both header buttons; the -1 height in the layout params below is
        // MATCH_PARENT.
        int searchwidth =(int) (getResources().getDimension(R.dimen.action_bar_menu_item_width));
        hasDownloads = hasDownloadTasks();
        actionBar = getSupportActionBar();
        // The action bar background is replaced only when isFroyoOrNewer is true and
        // isHoneycombOrNewer is false.
        if (MarketUtils.isFroyoOrNewer() && !MarketUtils.isHoneycombOrNewer())
        {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_center_bar);
        View actionview = actionBar.getCustomView();
        ((TextView)actionview.findViewById(R.id.action_bar_title)).setText(title+"");
        LinearLayout linearlayout = (LinearLayout)actionview.findViewById(R.id.action_bar_header_container);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(searchwidth, -1);
        ImageView imageview = new ImageView(context);
        imageview.setId(searchButtonId);
        imageview.setImageResource(R.drawable.ic_actionbar_search_btn);
        imageview.setBackgroundResource(R.drawable.btn_select_style);
        imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
        View view = LayoutInflater.from(context).inflate(R.layout.download_manager_view, null);
        view.setId(managerButtonId);
        ImageView imageview2 = (ImageView)view.findViewById(R.id.download_app_download_image);
        if (hasDownloads)
        {
            imageview2.setImageResource(R.drawable.anim_download_playing);
        } else
        {
            imageview2.setImageResource(R.drawable.button_menu_bar);
        }
        linearlayout.addView(imageview, layoutparams);
        linearlayout.addView(view, layoutparams);
        imageview.setOnClickListener(this);
        view.setOnClickListener(this);
        imageview.setOnLongClickListener(longClickListener);
        view.setOnLongClickListener(longClickListener);
        actionview.findViewById(R.id.action_bar_back).setOnClickListener(this);
        // updateDownloadIcon finds the download image through actionBar.getCustomView(), so it
        // must run after the manager view has been added to the header container. It then replaces
        // the image set a few lines above.
        updateDownloadIcon(hasDownloads);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Tab text and line colours follow the same software-or-game choice that buildUrl makes.
        if (contentType == typeSoftware)
        {
        	int color = getResources().getColor(R.color.tab_line_app_color);
        	tabStrip.b(R.color.tab_text_app_color);
            tabStrip.f(color);
        }
        else
        {
        	int color = getResources().getColor(R.color.tab_line_game_color);
        	tabStrip.b(R.color.tab_text_game_color);
            tabStrip.f(color);
        }

        // Sizes are converted to pixels for the screen density. For example, 6 dip at density 2.0
        // gives 12 px, and 14 sp at a scaled density of 2.0 gives 28 px.
        tabStrip.c((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displaymetrics));
        tabStrip.d((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displaymetrics));
        tabStrip.e((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displaymetrics));
        
        tabStrip.a();

        // The receiver listens for both actions, and its registration is paired with the
        // unregisterReceiver call in onDestroy.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.download.activities.Download");
        intentfilter.addAction("com.quadanor.market.updatesize_change");
        updateReceiver = new AppClassDownloadReceiver(this);
        registerReceiver(updateReceiver, intentfilter);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }

    /**
     * Always three tabs: the length of titles is the page count, and getItem maps each position to
     * a URL kind in the same order as the titles.
     */
    public class MypagerAdapter extends FragmentPagerAdapter
    {
        final AppClassActivity activity;

        String titles[];

        public MypagerAdapter(AppClassActivity pActivity, FragmentManager fm)
        {
            super(fm);
            activity = pActivity;
            titles = (new String[] { activity.getString(R.string.best_app_from_free), activity.context.getResources().getString(R.string.hot_app_from_free),
                    activity.context.getResources().getString(R.string.new_app_from_free) });
        }

        public void destroyItem(ViewGroup pager, int position, Object fragment)
        {
            android.support.v4.app.Fragment fragment1 = (android.support.v4.app.Fragment)fragment;
            super.destroyItem(pager, position, fragment);
            // onDetach is called on the fragment directly, after the base class has handled its
            // removal.
            fragment1.onDetach();
        }

        public int getCount()
        {
            return titles.length;
        }

        public Fragment getItem(int i)
        {
            Object obj;
            switch (i)
            {
                case 0: {
                	// Position 0 uses the recommended URL, 1 the hot URL and 2 the new URL. Only
                	// the new list passes true as the second argument to newInstance.
                	obj = AppLittleClassFragment.newInstance(activity.buildUrl(false, true), false);
                	break;
                }

                case 1: {
                	obj = AppLittleClassFragment.newInstance(activity.buildUrl(true, false), false);
                	break;
                }

                case 2: {
                	obj = AppLittleClassFragment.newInstance(activity.buildUrl(false, false), true);
                	break;
                }
                
                default: {
                	// Any position outside 0 to 2 falls back to the hot URL.
                	obj = AppLittleClassFragment.newInstance(activity.buildUrl(true, false), false);
                	break;
                }
            }
            return ((Fragment) (obj));
        }

        public CharSequence getPageTitle(int pageIndex)
        {
            return titles[pageIndex];
        }
    }

}
