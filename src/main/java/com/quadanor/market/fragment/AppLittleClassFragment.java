/*
 * Shows a paged app list whose URL pattern comes from the "url" argument given to newInstance.
 * onCreate reads the arguments and registers a receiver whose broadcasts reach handleBroadcast.
 * onActivityCreated posts a LittleClassRefreshRunnable 100 ms later. loadNextPage derives the next
 * page from the number of items, at 30 per page, while refresh and the refresh text ask for page
 * 1; neither starts a task while loading is true. onDestroy unregisters the receiver, cancels icon
 * loads and drops every message code this class defines.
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
import com.quadanor.market.ctrl.AppListAdapter3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppLittleClassFragment extends BaseAppsFragment implements View.OnClickListener {
   /**
    * The bundle key under which newInstance stores the URL pattern and onCreate reads it back.
    */
   public static String URL_ARG = "url";

   private String sortKey = "-";
   private int page = 1;

   TextView statusText;
   Handler handler;

   boolean noMore = false;
   boolean refreshing = false;
   int loadedCount = 0;
   int totalCount = 0;

   /**
    * Replaced in onCreate by the "url" argument and returned by getUrlFormat.
    */
   public String urlFormat = "";
   View emptyView;
   private TextView moreText;
   AbsListView.OnScrollListener scrollListener;
   ListView listView;
   LinearLayout footerContainer;
   AppListAdapter3 adapter;
   List items;
   boolean loading;
   View footerMore;
   View contentView;
   private View emptyHeader;
   int itemIndex;
   private final int MSG_LOAD_PAGE = 1;
   private final int MSG_REFRESH = 2;
   private final int MSG_RETRY = 3;
   private final int MSG_SCROLL = 4;
   private final int MSG_SHOW = 5;
   private LittleClassReceiver downloadReceiver;

   public AppLittleClassFragment() {
      this.handler = new LittleClassMessageHandler(this);
      this.scrollListener = new LittleClassScrollListener(this);
   }

   /**
    * The boolean is stored under "_isNewFragment", and onCreate copies it into filterInstalled.
    */
   public static AppLittleClassFragment newInstance(String url, boolean arg) {
      AppLittleClassFragment fragment = new AppLittleClassFragment();
      Bundle bundle = new Bundle();
      bundle.putString(URL_ARG, url);
      bundle.putBoolean("_isNewFragment", arg);
      fragment.setArguments(bundle);
      return fragment;
   }

   // Types 29 and 30 refresh the whole list; other types update the entry for the given url.
   static void handleBroadcast(AppLittleClassFragment fragment, Intent intent) {
      int type = intent.getIntExtra("type", -1);
      if(type == 29) {
         fragment.adapter.notifyDataSetChanged();
      } else if(type == 30) {
         fragment.adapter.notifyDataSetChanged();
      } else {
         String url = intent.getStringExtra("url");
         // An absent or empty url, or no adapter yet, makes the broadcast a no-op.
         if(!TextUtils.isEmpty(url) && fragment.adapter != null) {
            fragment.adapter.refreshHolder(url);
         }
      }
   }

   protected final String getUrlFormat() {
      return this.urlFormat;
   }

   protected final void loadNextPage() {
      if(!this.loading) {
         // Rounds the item count up to whole pages of 30. With 0 items the request is for page 1,
         // with 30 items page 2, and with 31 items page 3.
         int page = (this.items.size() + 30 - 1) / 30;
         LittleClassLoadTask loadTask = new LittleClassLoadTask(this, false);
         if(Build.VERSION.SDK_INT >= 11) {
            // A new three-thread pool is made for each call and shut down once the task is handed
            // to it.
            ExecutorService executor = Executors.newFixedThreadPool(3);
            Integer[] params = new Integer[]{page + 1};

            loadTask.executeOnExecutor(executor, params);
            executor.shutdown();
         } else {
            Integer[] params = new Integer[]{page + 1};
            loadTask.execute(params);
         }
      }

   }

   /**
    * The true flag is the one loadNextPage passes as false; the items list is not cleared here.
    */
   protected final void refresh() {
      if(!this.loading) {
         LittleClassLoadTask loadTask = new LittleClassLoadTask(this, true);
         if(Build.VERSION.SDK_INT >= 11) {
            ExecutorService executor = Executors.newFixedThreadPool(3);
            Integer[] params = new Integer[]{Integer.valueOf(1)};

            loadTask.executeOnExecutor(executor, params);
            executor.shutdown();
         } else {
            Integer[] params = new Integer[]{Integer.valueOf(1)};
            loadTask.execute(params);
         }
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.handler.postDelayed(new LittleClassRefreshRunnable(this), 100L);
   }

   @Override
   public void onClick(View v) {
      switch(v.getId()) {
      // moreText and the footer's refresh text both carry this id, so a click on either one
      // refreshes.
      case R.id.txtRefresh:
         this.refresh();
         break;
      default:
         break;
      }
   }

   @Override
   public void onCreate(Bundle arg) {
      super.onCreate(arg);
      this.context = this.getActivity();
      this.app = MyApplication.getInstance();
      Bundle arguments = this.getArguments();
      // getArguments must be non-null here, as it is for instances made by newInstance; otherwise
      // this line throws.
      this.urlFormat = arguments.getString(URL_ARG);
      this.filterInstalled = arguments.getBoolean("_isNewFragment");
      // newInstance does not store "_itme", so for such instances getInt returns 0.
      this.itemIndex = arguments.getInt("_itme");
      this.items = new ArrayList();
      this.downloadReceiver = new LittleClassReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.download.activities.Download");
      filter.addAction("com.quadanor.market.apps.added");
      filter.addAction("com.quadanor.market.apps.removed");
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      this.context.registerReceiver(this.downloadReceiver, filter);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.market_page, null);
      this.emptyHeader = view.findViewById(R.id.app_list_main_layout);
      this.listView = (ListView)view.findViewById(R.id.lstMarketList);
      this.listView.setTag("1");
      this.listView.addHeaderView(inflater.inflate(R.layout.market_top, null));
      this.emptyView = view.findViewById(R.id.vEmpty);
      this.contentView = view.findViewById(R.id.vLoadMore);
      this.moreText = (TextView)view.findViewById(R.id.txtRefresh);
      this.statusText = (TextView)view.findViewById(R.id.vProgress);
      // The adapter is given the same items list that onCreate created, so clearing that list in
      // onDestroyView empties the adapter's data.
      this.adapter = new AppListAdapter3(this.context, this.listView, this.items);
      View footerView = inflater.inflate(R.layout.features_list_footer2, null);
      this.listView.addFooterView(footerView);
      this.footerContainer = (LinearLayout)footerView.findViewById(R.id.vFooterContainer);
      this.footerMore = inflater.inflate(R.layout.list_view_more_refresh, null);
      this.footerMore.findViewById(R.id.txtRefresh).setOnClickListener(this);
      this.listView.setOnScrollListener(this.scrollListener);
      this.moreText.setOnClickListener(this);
      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if(this.downloadReceiver != null) {
         this.context.unregisterReceiver(this.downloadReceiver);
      }

      if(this.adapter != null) {
         this.adapter.cancelIconLoads();
      }

      if(this.listView != null) {
         this.listView.removeAllViewsInLayout();
      }

      // Removes message codes 1 to 5, which are every MSG_ constant this class declares.
      this.handler.removeMessages(1);
      this.handler.removeMessages(2);
      this.handler.removeMessages(4);
      this.handler.removeMessages(5);
      this.handler.removeMessages(3);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The list is cleared rather than replaced, because the adapter built in the next
      // onCreateView reuses this same object.
      this.items.clear();
   }
}
