/*
 * Shows a paged list of "recent hot" apps from a URL template passed in its arguments. Pages load
 * on a shared three-thread pool, and results come back through a message handler. onCreate reads
 * the URL and registers the broadcast receiver. onCreateView builds the list, its header, footer
 * and adapter. onActivityCreated wires the listeners and starts the first load, so it depends on
 * views built earlier. The next page number comes from how many items are already loaded, and
 * onDestroy unregisters the receiver and drops queued handler messages 1 to 5.
 */
package com.quadanor.market.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.AppGridAdapter2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppRecentHotFragment extends BaseAppsFragment implements View.OnClickListener
{
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static String urlKey = "_url";

    /**
     * Static, so every instance of this fragment shares it, and at most three loads run at once on
     * API 11 and later.
     */
    private static final ExecutorService loadExecutor = Executors.newFixedThreadPool(3);
    
    /*加载消息*/
    private final int msgFirstLoad = 1;
    /**
     * These values match the literals 1 to 5 that onDestroy removes from the handler.
     */
    private final int msgLoadMore = 2;
    private final int msgLoadError = 3;
    private final int msgNoMore = 4;
    @SuppressWarnings("unused")
    private final int msgRefreshDone = 5;

    Context activity;
    /**
     * onCreate sets both fields to the same argument value.
     */
    String url;
    private String currentUrl;

    LinearLayout footerLayout;
    //页面视图界面
    View loadingView;
    View reloadLayout;
    private View reloadButton;
    TextView headerText;
    ListView listView;
    
    //页面列表数据
    int pageSize;
    int loadedPage;
    int pageItemCount = 30;//每页的条目数
    /**
     * The adapter wraps this same list, and loadNextPage reads its size to pick the next page.
     */
    ArrayList items = new ArrayList();//应用信息列表
    AppGridAdapter2 adapter;
    Handler handler = new RecentHotMessageHandler(this);
    AbsListView.OnScrollListener scrollListener = new RecentHotScrollListener(this);//列表卷动时的监听对象
    boolean loadingFlag;
    boolean finishedFlag;
    MyApplication app3;
    AppRecentHotFragment$MyReceiver receiver;

    /**
     * Always loads page 1 with the true flag. It runs from onActivityCreated and from both retry
     * clicks. On API 11 and later, each call runs on one shared pool of three threads.
     */
    public final void refresh()
    {
        RecentHotLoadTask task = new RecentHotLoadTask(this, true);
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(loadExecutor, new Integer[] { Integer.valueOf(1) });
        else
            task.execute(new Integer[] { Integer.valueOf(1) });
    }

    //按已加载的条目数算出下一页并加载
    static void loadNextPage(AppRecentHotFragment fragment)
    {
        // Ceiling division gives the number of pages already loaded. With 45 items and 30 per
        // page, (45 + 29) / 30 = 2, so page 3 is requested. With 0 items, page 1 is requested.
        int page = (fragment.items.size() + fragment.pageItemCount - 1) / fragment.pageItemCount;
        RecentHotLoadTask task = new RecentHotLoadTask(fragment, false);
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(loadExecutor, new Integer[] { Integer.valueOf(page + 1) });
        else
            task.execute(new Integer[] { Integer.valueOf(page + 1) });
    }

    /**
     * Storing the URL in the arguments bundle lets the framework restore it when it recreates the
     * fragment.
     */
    public static AppRecentHotFragment newInstance(String url)
    {
        AppRecentHotFragment appRecentHotFragment = new AppRecentHotFragment();
        
        Bundle bundle = new Bundle();
        bundle.putString(urlKey, url);
        appRecentHotFragment.setArguments(bundle);
        return appRecentHotFragment;
    }
    
    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        // The framework runs onCreateView before this, so the views and adapter used here already
        // exist.
        reloadLayout.setOnClickListener(this);
        listView.setAdapter(this.adapter);
        listView.setOnScrollListener(this.scrollListener);
        reloadButton.setOnClickListener(this);
        refresh();
    }

    /**
     * Both the retry button and the network header trigger refresh, because their case labels fall
     * out of the switch to the call below. Any other id returns early.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;
        case R.id.ibRetry:
        case R.id.llNetworkHeader:
        }
        refresh();
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Requires arguments as set by newInstance.
        url = getArguments().getString(urlKey);
        currentUrl = url;
        app3 = MyApplication.getInstance();
        receiver = new AppRecentHotFragment$MyReceiver(this);
        IntentFilter filterAction = new IntentFilter();
        // The package actions need the "package" data scheme to match their package: URIs. The
        // download action is kept on its own filter with no scheme, so intents without data still
        // match it.
        IntentFilter filterAction2 = new IntentFilter();
        filterAction.addAction("com.download.activities.Download");
        filterAction2.addAction("android.intent.action.PACKAGE_ADDED");
        filterAction2.addAction("android.intent.action.PACKAGE_REMOVED");
        filterAction2.addDataScheme("package");
        activity.registerReceiver(receiver, filterAction);
        // One receiver is registered under two filters, and the single unregisterReceiver in
        // onDestroy removes both registrations.
        activity.registerReceiver(receiver, filterAction2);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        View view = inflater.inflate(R.layout.app_list, null);
        
        listView = (ListView) view.findViewById(R.id.lvApps);
        View headView = inflater.inflate(R.layout.list_top, null);
        // The header is added before onActivityCreated calls setAdapter, which older platforms
        // require.
        listView.addHeaderView(headView);
        listView.setDividerHeight(0);
        
        headerText = (TextView)view.findViewById(R.id.tvHeader);
        loadingView = view.findViewById(R.id.llLoading);
        reloadLayout = view.findViewById(R.id.llNetworkHeader);
        // The adapter is given the shared items list, so loaded items appear through it.
        adapter = new AppGridAdapter2(this.activity, items, listView);
        
        View footerView = inflater.inflate(R.layout.list_bottom, null);
        listView.addFooterView(footerView);
        footerLayout = (LinearLayout)footerView.findViewById(R.id.llFooter);
        footerLayout.setVisibility(View.GONE);
        // The retry button is looked up inside the network header layout.
        reloadButton = reloadLayout.findViewById(R.id.ibRetry);
        
        return view;
    }
    
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registrations made in onCreate on the same Context.
        this.activity.unregisterReceiver(this.receiver);
        // Dropping queued messages keeps load results from reaching a destroyed fragment.
        this.handler.removeMessages(3);
        this.handler.removeMessages(2);
        this.handler.removeMessages(1);
        this.handler.removeMessages(4);
        this.handler.removeMessages(5);
    }
    
}
