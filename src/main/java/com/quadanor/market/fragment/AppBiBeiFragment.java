/*
 * Shows a paged list of apps fetched as JSON arrays, and keeps its rows in step with download,
 * package and connectivity broadcasts. loadNextPage starts a BiBeiLoadTask for page currentPage +
 * 1 and refresh starts one for page 1; neither starts anything while loading is true.
 * fetchJsonArray performs the HTTP GET and parseAppInfo turns one JSON object into an AppInfo. A
 * BiBeiReceiver registered in onCreate and unregistered in onDestroy passes broadcasts to
 * handleBroadcast. onCreateView builds the list and posts a PeriodicRefresher 50 ms later, and
 * onDestroyView sets items to null, so items can be used again only after the view is recreated.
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
import com.quadanor.market.ctrl.AppMoreAdapter;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.ctrl.MoreContentAdapter;
import com.quadanor.market.member.AppInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBiBeiFragment extends BaseAppsFragment {
   private String sortKey = "-";
   private int page = 1;
   List filteredItems;
   Handler handler;

   /**
    * loadNextPage requests page currentPage + 1, and refresh sets currentPage back to 0 before
    * requesting page 1.
    */
   int lastPage = 0;
   int currentPage = 0;
   private boolean hasMore = false;

   int loadedCount = 0;
   int totalCount = 0;
   int itemPosition;

   /**
    * Created in onActivityCreated; onDestroy casts each non-null entry to MoreContentAdapter and
    * calls recycle on it.
    */
   ArrayList pendingTasks;
   int scrollThreshold = 400;
   private View footerView;
   View progressLayout;
   private TextView moreText;
   View emptyView;
   View footerMoreView;
   /**
    * onDestroyView removes messages by the literal values 2, 4, 5 and 8, which equal MSG_REFRESH,
    * MSG_SCROLL, MSG_SHOW and MSG_ERROR, so changing a value here does not change which messages
    * it removes.
    */
   private final int MSG_LOAD_PAGE = 1;
   private final int MSG_REFRESH = 2;
   private final int MSG_RETRY = 3;
   private final int MSG_SCROLL = 4;
   private final int MSG_SHOW = 5;
   private final int MSG_HIDE = 6;
   private final int MSG_CLEAR = 7;
   private final int MSG_ERROR = 8;
   private final int MSG_DONE = 9;
   private final int MSG_NONE = 0;
   View.OnClickListener clickListener;
   AbsListView.OnScrollListener scrollListener;
   ListView listView;
   LinearLayout footerContainer;
   BiBeiAdapter listAdapter;
   AppMoreAdapter moreAdapter;
   List items;
   /**
    * loadNextPage and refresh both return without doing anything while this is true.
    */
   boolean loading = false;
   boolean loaded = false;
   View loadMoreLayout;
   private BiBeiReceiver downloadReceiver;
   /**
    * Starts true, becomes false in onCreateView and true again in onDestroyView, so it is false
    * only while the fragment's view exists.
    */
   boolean viewDestroyed = true;
   /**
    * The handler and both listeners are built around this instance so they can reach its fields.
    */
   public AppBiBeiFragment() {
      this.handler = new BiBeiMessageHandler(this);
      this.clickListener = new AppBiBeiClickListener(this);
      this.scrollListener = new BiBeiScrollListener(this);
   }

   /**
    * Fields are read in the order below, and any missing key or wrong type throws at that key. The
    * rest are then skipped and the partly filled AppInfo is still returned. For example, if "size"
    * is absent, id through type are set while size, seeCount and every later field keep their
    * defaults.
    */
   public static AppInfo parseAppInfo(JSONObject object) {
      AppInfo info = new AppInfo();
      try {
         info.id = object.getString("id");
         info.title = object.getString("topic_cn");
         info.iconUrl = object.getString("icon");
         info.version = object.getString("version");
         info.versionCode = object.getInt("versioncode");
         info.downloadUrl = object.getString("address");
         info.packageName = object.getString("package");
         info.type = object.getString("type");
         info.size = object.getString("size");
         info.seeCount = object.getString("see");
         info.rating = object.getString("star");
         info.shortUrl = object.getString("shorturl");
         info.minSdkVersion = object.getInt("systemcode");
         info.upTime = object.getInt("uptime");
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return info;
   }

   /**
    * The %d is filled with a page number, so page 2 gives the path ending in bibei/2.json.
    */
   protected static String getUrlFormat() {
      return "http://json.market.example/json/bibei/%d.json";
   }

   // Types 29 and 30 refresh the whole list; other types update the entry for the given url.
   static void handleBroadcast(AppBiBeiFragment fragment, Intent intent) {
      // An intent without a "type" extra yields -1 and takes the per-url branch.
      int type = intent.getIntExtra("type", -1);
      if(type != 29 && type != 30) {
         String url = intent.getStringExtra("url");
         // An absent or empty url, or an adapter not yet created in onActivityCreated, makes the
         // broadcast a no-op.
         if(!TextUtils.isEmpty(url) && fragment.listAdapter != null) {
            fragment.listAdapter.refreshItemState(url, type);
         }
      } else {
         fragment.listAdapter.notifyDataSetChanged();
      }
   }

   /**
    * Returns null when the status is not 200 or the body is empty, and throws JSONException when
    * the body is not a JSON array. Connect and read timeouts are each 5000 ms.
    */
   public final JSONArray fetchJsonArray(String url) throws IOException, JSONException {
      JSONArray result = null;
      BasicHttpParams params = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(params, 5000);
      HttpConnectionParams.setSoTimeout(params, 5000);
      DefaultHttpClient client = new DefaultHttpClient(params);
      HttpGet request = new HttpGet(url);
      // The client is handed to MarketHelper.applyWapProxy with the context before the request is
      // executed.
      MarketHelper.applyWapProxy(this.context, client);

      HttpResponse response = client.execute(request);
      if(response.getStatusLine().getStatusCode() == 200) {
         StringBuilder builder = new StringBuilder();
         BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
         String line = reader.readLine();

         // Lines are joined with no separator; JSON does not depend on the newlines this drops.
         while(line != null) {
            builder.append(line);
            line = reader.readLine();
         }

         reader.close();
         // The line variable is reused to hold the whole response body.
         line = builder.toString();
         if(!TextUtils.isEmpty(line)) {
            result = new JSONArray(line);
         }
      }

      return result;
   }

   /**
    * When currentPage is 2, the task receives page 3. The false passed to BiBeiLoadTask is the
    * argument that refresh sets to true.
    */
   protected final void loadNextPage() {
      if(!this.loading) {
         int pageIndex = this.currentPage;
         BiBeiLoadTask task = new BiBeiLoadTask(this, false);
         if(Build.VERSION.SDK_INT >= 11) {
            // A new three-thread pool is made on every call and shut down once the task has been
            // handed to it, so its threads end when the load finishes.
            ExecutorService executor = Executors.newFixedThreadPool(3);
            Integer[] args = new Integer[]{Integer.valueOf(pageIndex + 1)};
            task.executeOnExecutor(executor, args);
            executor.shutdown();
         } else {
            // Below API 11, the task runs through AsyncTask's default execute.
            Integer[] args = new Integer[]{Integer.valueOf(pageIndex + 1)};
            task.execute(args);
         }
      }

   }

   /**
    * currentPage is reset only when a task is actually started; while loading, the call changes
    * nothing.
    */
   protected final void refresh() {
      if(!this.loading) {
         this.currentPage = 0;
         BiBeiLoadTask task = new BiBeiLoadTask(this, true);
         if(Build.VERSION.SDK_INT >= 11) {
            ExecutorService executor = Executors.newFixedThreadPool(3);
            Integer[] args = new Integer[]{Integer.valueOf(1)};
            task.executeOnExecutor(executor, args);
            executor.shutdown();
         } else {
            Integer[] args = new Integer[]{Integer.valueOf(1)};
            task.execute(args);
         }
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The adapter is created here, after onCreateView, so a broadcast arriving before this finds
      // listAdapter null.
      this.listAdapter = new BiBeiAdapter(this);
      this.pendingTasks = new ArrayList();
      this.moreAdapter = new AppMoreAdapter(this.context, (byte)0);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // context must be set before the receiver registration below, which uses it.
      this.context = this.getActivity();
      this.app = MyApplication.getInstance();
      this.downloadReceiver = new BiBeiReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.download.activities.Download");
      filter.addAction("com.quadanor.market.apps.added");
      filter.addAction("com.quadanor.market.apps.removed");
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      // Paired with unregisterReceiver in onDestroy; the registration lasts the fragment's whole
      // life, not just its view's.
      this.context.registerReceiver(this.downloadReceiver, filter);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.viewDestroyed = false;
      View view = inflater.inflate(R.layout.market_page, null);
      this.listView = (ListView)view.findViewById(R.id.lstMarketList);
      this.progressLayout = view.findViewById(R.id.vProgress);
      // The header and footer are added here, before any adapter is set on the list.
      this.listView.addHeaderView(inflater.inflate(R.layout.market_top, null));
      this.emptyView = view.findViewById(R.id.vEmpty);
      this.loadMoreLayout = view.findViewById(R.id.vLoadMore);
      this.moreText = (TextView)this.loadMoreLayout.findViewById(R.id.txtRefresh);
      // A fresh list is made for each view, since onDestroyView sets the previous one to null.
      this.items = new ArrayList();
      this.listView.setDividerHeight(0);
      LayoutInflater contextInflater = LayoutInflater.from(this.context);
      this.footerView = contextInflater.inflate(R.layout.features_list_footer2, null);
      this.footerContainer = (LinearLayout)this.footerView.findViewById(R.id.vFooterContainer);
      this.footerMoreView = contextInflater.inflate(R.layout.list_view_more_refresh, null);
      // The footer's refresh text and moreText share clickListener.
      this.footerMoreView.findViewById(R.id.txtRefresh).setOnClickListener(this.clickListener);
      this.listView.addFooterView(this.footerView);
      this.listView.setOnScrollListener(this.scrollListener);
      this.moreText.setOnClickListener(this.clickListener);
      // PeriodicRefresher runs on the handler 50 ms after the view is built.
      this.handler.postDelayed(new PeriodicRefresher(this), 50L);
      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if(this.downloadReceiver != null) {
         this.context.unregisterReceiver(this.downloadReceiver);
      }

      // Only entries that are not null are recycled; the list itself is left as it is.
      if(this.pendingTasks != null && !this.pendingTasks.isEmpty()) {
         for(int index = 0; index < this.pendingTasks.size(); ++index) {
            MoreContentAdapter task = (MoreContentAdapter)this.pendingTasks.get(index);
            if(task != null) {
               task.recycle();
            }
         }
      }

      if(this.listView != null) {
         // listView is set to null here, after onDestroyView has already cleared its adapter.
         this.listView.removeAllViewsInLayout();
         this.listView = null;
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Queued messages are dropped so that none run against the view being torn down.
      this.viewDestroyed = true;
      this.handler.removeMessages(8);
      this.handler.removeMessages(5);
      this.handler.removeMessages(4);
      this.handler.removeMessages(2);
      this.listView.setAdapter(null);
      this.items.clear();
      this.items = null;
   }

   @Override
   public void onResume() {
      super.onResume();
   }
}
