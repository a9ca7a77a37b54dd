/*
 * Shows a paged app list whose URL template is chosen by its "tag" argument. Pages load on a
 * shared three-thread pool and are shown through AppListAdapter4 over the items list. Rows refresh
 * on download, app add/remove and connectivity broadcasts. onCreate reads the arguments and
 * registers the receiver. onCreateView builds the list, header, footers and adapter and posts the
 * first load. onDestroyView releases images, drops queued messages and empties the lists. The
 * loading flag gates every load entry point, and page counting depends on the _isNewFragment
 * argument.
 */
package com.quadanor.market.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.AppListAdapter4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppsSampleFragment extends BaseAppsFragment
{
    AppListAdapter4 adapter;
    View emptyView;
    View errorView;
    LinearLayout footerLayout;
    ListView listView;
    View loadingView;
    /**
     * onDestroyView empties it and sets it to null when present.
     */
    List cachedItems;
    List items;
    boolean loading;
    String tag;
    private int pageType;
    private SampleEventReceiver receiver;
    View retryFooter;
    private TextView retryText;
    /**
     * True from construction until onCreateView runs, and true again after onDestroyView.
     */
    boolean destroyed;
    boolean newFragmentFlag;
    private View footerView;
    int loadedCount;
    int errorCount;
    /**
     * onDestroyView removes the literal codes 8, 5, 4 and 2, which match four of these constants.
     */
    private final int msgLoadStart = 1;
    private final int msgLoadDone = 2;
    private final int msgRefresh = 3;
    private final int msgRetry = 4;
    private final int msgShowEmpty = 5;
    private final int msgShowError = 6;
    private final int msgScrollEnd = 7;
    private final int msgUpdate = 8;
    private final int msgCancel = 9;
    private final int msgNone = 0;
    private final int debounceMillis = 400;
    /**
     * Static and shared by every instance of this class, separate from the pool in
     * AppRecentHotFragment.
     */
    private static final ExecutorService loadExecutor = Executors.newFixedThreadPool(3);
    Handler handler = new SampleMessageHandler(this);
    View.OnClickListener clickListener = new SampleRetryClickListener(this);
    AbsListView.OnScrollListener scrollListener = new SampleScrollListener(this);

    /**
     * The default tag "-" matches none of the known tags, so getUrlByTag gives it the hot-game
     * template. pageType starts at 1.
     */
    public AppsSampleFragment()
    {
        this.tag = "-";
        this.pageType = 1;
        this.destroyed = true;
        this.loading = false;
        this.newFragmentFlag = false;
        this.loadedCount = 0;
        this.errorCount = 0;
    }

    //按标签取列表地址模板
    static String getUrlByTag(String pageTag)
    {
        String url;
        // "tag_4" and "tag_10" share the recent-hot template. A null tag fails every equals check
        // and falls to the default.
        if ("tag_2".equals(pageTag))
            url = "http://setup.appmarket.example/appdownload/selectionapp/%d.json";
        else if ("tag_3".equals(pageTag))
            url = "http://setup.appmarket.example/appdownload/new/software/0/%d.json";
        else if ("tag_4".equals(pageTag))
            url = "http://setup.appmarket.example/appdownload/recenthot/%d.json";
        else if ("tag_5".equals(pageTag))
            url = "http://setup.appmarket.example/appdownload/hot/software/0/%d.json";
        else if ("tag_7".equals(pageTag))
            url = "http://setup.appmarket.example/appdownload/selectiongame/%d.json";
        else if ("tag_8".equals(pageTag))
            url = "http://setup.appmarket.example/appdownload/new/game/0/%d.json";
        else if ("tag_10".equals(pageTag))
            url = "http://setup.appmarket.example/appdownload/recenthot/%d.json";
        else
        {
            // "tag_11" skips the two early returns and gets the same hot-game template as any
            // unrecognised tag.
            if (!"tag_11".equals(pageTag))
            {
                if ("tag_top".equals(pageTag))
                    return "http://setup.appmarket.example/appdownload/hotapp/%d.json";
                if ("bibei".equals(pageTag))
                    return "http://json.appfeed.example/json/bibei/%d.json";
            }
            url = "http://setup.appmarket.example/appdownload/hot/game/0/%d.json";
        }
        return url;
    }

    //处理下载广播：29、30 刷新整个列表，其余按地址刷新条目
    static void handleDownloadBroadcast(AppsSampleFragment fragment, Intent intent)
    {
        int type = intent.getIntExtra("type", -1);
        // A missing "type" extra gives -1, which takes the per-URL branch.
        if (type != 29 && type != 30)
        {
            String url = intent.getStringExtra("url");
            // An empty URL or a missing adapter leaves the list untouched.
            if (!TextUtils.isEmpty(url) && fragment.adapter != null)
                fragment.adapter.refreshVisibleItem(url);
        }
        else
        {
            fragment.adapter.notifyDataSetChanged();
        }
    }
    
    private int computePageCount()
    {
        // With the flag set, the base class's current value is used. Otherwise it is the ceiling
        // of items / 30: with 61 items, (61 + 29) / 30 = 3, so the next request is page 4.
        return this.filterInstalled ? this.current : (this.items.size() + 30 - 1) / 30;
    }

    protected final void loadNextPage()
    {
        // Starts nothing while a load is marked running.
        if(loading == false)
        {
            int i = computePageCount();
            SampleLoadTask task = new SampleLoadTask(this, false);
            if (Build.VERSION.SDK_INT >= 11)
                task.executeOnExecutor(loadExecutor, new Integer[] { Integer.valueOf(i + 1) });
            else
                task.execute(new Integer[] { Integer.valueOf(i + 1) });
        }
    }

    protected final void refresh()
    {
        if(loading == false)
        {
            SampleLoadTask task = new SampleLoadTask(this, true);
            if (Build.VERSION.SDK_INT >= 11)
                task.executeOnExecutor(loadExecutor, new Integer[] { Integer.valueOf(1) });
            else
                task.execute(new Integer[] { Integer.valueOf(1) });
        }
    }
    
    public final void loadMore()
    {
        int page = computePageCount();
        // loadMore also requires a next page within the base class's total. With 3 of 3 pages
        // loaded, nothing starts.
        if ((page < this.pages) && (this.loading == false))
        {
            SampleLoadTask task = new SampleLoadTask(this, true);
            if (Build.VERSION.SDK_INT >= 11)
                task.executeOnExecutor(loadExecutor, new Integer[] { Integer.valueOf(page + 1) });
            else
                task.execute(new Integer[] { Integer.valueOf(page + 1) });
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.app = MyApplication.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            this.tag = bundle.getString("tag");
            // pageType is reset to 1 only when negative. A missing key reads as 0, which is kept.
            bundle.getInt("index");
            this.pageType = bundle.getInt("page_type");
            if (this.pageType < 0)
                this.pageType = 1;
            // getBoolean returns false when the key is absent, so page counting then uses the item
            // count.
            this.filterInstalled = bundle.getBoolean("_isNewFragment");
        }
        this.receiver = new SampleEventReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.download.activities.Download");
        filter.addAction("com.quadanor.market.apps.added");
        filter.addAction("com.quadanor.market.apps.removed");
        // The filter has no data scheme, so it matches these actions only on intents with no data.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(this.receiver, filter);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Marks the view as live while it is built, before the first load is posted.
        this.destroyed = false;
        View view = inflater.inflate(R.layout.app_list, null);
        this.listView = ((ListView)view.findViewById(R.id.lvApps));
        // The header text view serves as this fragment's empty view.
        this.emptyView = view.findViewById(R.id.tvHeader);
        this.listView.addHeaderView(inflater.inflate(R.layout.list_top, null));
        this.loadingView = view.findViewById(R.id.llLoading);
        this.errorView = view.findViewById(R.id.llNetworkHeader);
        this.retryText = ((TextView)this.errorView.findViewById(R.id.ibRetry));
        // A new list is made on each view creation because onDestroyView sets items to null.
        this.items = new ArrayList();
        this.adapter = new AppListAdapter4(this.context, this.listView, this.items);
        // The list view's tag carries the page type as a string.
        this.listView.setTag(String.valueOf(this.pageType));
        LayoutInflater footerInflater = LayoutInflater.from(this.context);
        this.footerView = footerInflater.inflate(R.layout.list_bottom, null);
        this.footerLayout = ((LinearLayout)this.footerView.findViewById(R.id.llFooter));
        this.footerLayout.setVisibility(View.GONE);
        // The retry footer is inflated and wired to the shared click listener here but not added
        // to the list.
        this.retryFooter = footerInflater.inflate(R.layout.net_bad, null);
        this.retryFooter.findViewById(R.id.ibRetry).setOnClickListener(this.clickListener);
        this.listView.addFooterView(this.footerView);
        this.listView.setOnScrollListener(this.scrollListener);
        this.retryText.setOnClickListener(this.clickListener);
        this.listView.setAdapter(this.adapter);
        // A zero delay still defers the first load until after onCreateView has returned.
        handler.postDelayed(new SampleDelayedLoadRunnable(this), 0L);
        return view;
    }
    
    public void onDestroy()
    {
        super.onDestroy();
        if (this.receiver != null)
            this.context.unregisterReceiver(this.receiver);
    }
    
    public void onDestroyView()
    {
        super.onDestroyView();
        if (this.adapter != null)
        {
            // Images are released before the list's child views are removed.
            this.adapter.releaseImages();
            this.listView.removeAllViewsInLayout();
        }
        this.destroyed = true;
        // Only these four message codes are dropped. Messages with other codes stay queued.
        this.handler.removeMessages(8);
        this.handler.removeMessages(5);
        this.handler.removeMessages(4);
        this.handler.removeMessages(2);
        this.listView.setAdapter(null);
        // The adapter shares this list, so clearing it also empties the adapter's data before the
        // reference is dropped.
        this.items.clear();
        this.items = null;
        if (this.cachedItems != null)
        {
            this.cachedItems.clear();
            this.cachedItems = null;
        }
    }
    
}
