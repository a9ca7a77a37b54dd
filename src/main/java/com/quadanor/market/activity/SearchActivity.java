/*
 * Search screen holding a sticky-header list and a paged result list with a footer. The static
 * helpers build page URLs with buildUrl and start SearchLoadTask, and refreshSearch and
 * loadNextPage both check the shared loading flag first. The listeners and SearchHandler held in
 * fields call back into this activity. onCreate must run first: it finds the views, installs the
 * custom action bar, registers resultReceiver and starts the first KeywordLoadTask.
 */
package com.quadanor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.AppListAdapter4;
import com.quadanor.market.ctrl.StickyListHeadersListView;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.util.SearchHistoryManager;
import com.quadanor.market.views.CustomEdgeEffectListView;
import com.quadanor.market.views.MySearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends ActionBarActivity implements
		OnLongClickListener {

	View resultsView;
	StickyListHeadersListView stickyListView;
	View progressView;
	View retryView;
	TextView emptyView;

	Context context;
	LayoutInflater inflater;

	SearchKeywordAdapter keywordAdapter;
	AppListAdapter4 resultAdapter;
	SearchHistoryManager imageLoader;
	CustomEdgeEffectListView listView;
	MySearchView searchView;
	String[] history;

	LinearLayout footerLayout;

	String keyword;

	/**
	 * 当前 搜索的关键词 结果
	 */
	List results;
	/**
	 * 当前请求的广播接收器
	 */
	private SearchBroadcastReceiver resultReceiver;
	/**
	 * 当前历史记录游标
	 */
	private Cursor cursor;

	private ActionBar actionBar;
	/**
	 * loadNextPage divides the result count by this size to find the next page number.
	 */
	private final int pageSize = 30;
	int page;
	/**
	 * Cleared by refreshSearch and set by markLoadedOnce.
	 */
	boolean loadedOnce = false;
	List keywords;
	boolean filterActive = false;
	int sortMode = 0, filterMode = 0;
	/**
	 * Starts empty, so requests carry no type parameter until it is set.
	 */
	String type = "";
	String TAG = "SearchActivity";

	/**
	 * Builds the search URL for one result page; an empty type string leaves the type parameter
	 * out entirely. The keyword is percent-encoded (UTF-8).
	 */
	private static String buildUrl(String str, int paramInt, String typeStr) {
		str = Uri.encode(str);
		return !typeStr.equals("") ? String.format(
				"http://setup.appmarket.example/newsearch/?isnew=1&keyword=%s&type=%s&page=%d",
				str, typeStr, paramInt) : String.format(
				"http://setup.appmarket.example/newsearch/?isnew=1&keyword=%s&page=%d",
				str, paramInt);

	}

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SearchActivity.class);
		context.startActivity(intent);
	}

	public SearchActivity() {
	}

	/**
	 * Reloads the first result page unless a load is already running.
	 */
	static void refreshSearch(SearchActivity activity) {
		// loadedOnce is cleared before page 1 is requested again. The task gets "refresh" as its
		// second argument, where loadNextPage passes an empty string.
		if (!activity.loading) {
			activity.loadedOnce = false;
			String url = buildUrl(activity.keyword, 1, activity.type);
			new SearchLoadTask(activity, false).executeCompat(new String[] { url, "refresh" });
		}
	}

	/**
	 * Updates the result list for a download broadcast.
	 */
	static void handleDownloadIntent(SearchActivity activity, Intent intent) {
		// A missing type extra reads as -1 and goes to the per-URL branch, while types 29 and 30
		// redraw the whole result list.
		int eventType = intent.getIntExtra("type", -1);
		if (eventType == 29) {
			activity.resultAdapter.notifyDataSetChanged();
		} else if (eventType == 30) {
			activity.resultAdapter.notifyDataSetChanged();
		} else {
			String url = intent.getStringExtra("url");
			// The guard checks resultAdapter, which the call goes to.
			if (!TextUtils.isEmpty(url) && activity.resultAdapter != null) {
				activity.resultAdapter.refreshVisibleItem(url);
			}
		}
	}

	/**
	 * Returns the strings of the "keywords" array in order. It returns null when that array is
	 * empty, when the key is missing, or when resultStr is not valid JSON; the JSONException is
	 * printed. For example, {"keywords":["a","b"]} gives [a, b] and {"keywords":[]} gives null.
	 */
	static List parseKeywords(String resultStr) {
		List keywords = null;
		try {
			keywords = new ArrayList();
			JSONObject jsonObject = new JSONObject(resultStr);
			JSONArray jsonArray = jsonObject.getJSONArray("keywords");
			int length = jsonArray == null ? 0 : jsonArray.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					String key = jsonArray.getString(i);
					keywords.add(key);
				}
				return keywords;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Requests the page after the ones already loaded unless a load is running.
	 */
	static void loadNextPage(SearchActivity activity) {
		if (!activity.loading) {
			// Ceiling division gives the pages already held. With 45 results, (45 + 29) / 30 = 2,
			// so page 3 is requested; 60 results also give 2. With no results the count is 0, so
			// page 1 is requested.
			int loadedPages = (activity.results.size() + activity.pageSize - 1) / activity.pageSize;
			String url = buildUrl(activity.keyword, loadedPages + 1, activity.type);
			new SearchLoadTask(activity, true).executeCompat(new String[] { url, "" });
		}
	}

	/**
	 * Sets loadedOnce and always returns true.
	 */
	static boolean markLoadedOnce(SearchActivity activity) {
		activity.loadedOnce = true;
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm;
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.search_activity);

		context = this;
		imageLoader = new SearchHistoryManager(context);
		stickyListView = (StickyListHeadersListView) findViewById(R.id.history_shade);
		progressView = findViewById(R.id.progress_shade);
		listView = (CustomEdgeEffectListView) findViewById(R.id.result_shade);
		resultsView = findViewById(R.id.content_shade);
		retryView = findViewById(R.id.layout_emptyview);
		emptyView = (TextView) findViewById(R.id.empty_view);

		// Before Honeycomb the list gets a 1dp divider, converted to pixels and truncated; for
		// example, 1.5 px on a 1.5 density screen becomes 1. Newer versions get a divider height
		// of 0.
		if (!MarketUtils.isHoneycombOrNewer()) {
			dm = getResources().getDisplayMetrics();
			int ds = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					1.0F, dm);
			stickyListView.setDividerHeight(ds);
			stickyListView.setDivider(getResources().getDrawable(
					R.drawable.divider_lightgray));
		} else {
			stickyListView.setDividerHeight(0);
		}

		getResources().getDisplayMetrics();
		// The custom layout the action bar inflates supplies the search field and buttons looked up below.
		actionBar = getSupportActionBar();
		// Only versions from Froyo up to before Honeycomb get the background drawable set
		// explicitly.
		if (MarketUtils.isFroyoOrNewer() && !MarketUtils.isHoneycombOrNewer()) {
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					(int) R.drawable.actionbar_background));
		}
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView((int) R.layout.search_bar_layout);
		View root = actionBar.getCustomView();
		searchView = (MySearchView) root.findViewById(R.id.search_edit);
		root.findViewById(R.id.scan).setOnClickListener(clickListener);
		root.findViewById(R.id.search).setOnClickListener(clickListener);
		root.findViewById(R.id.search).setOnLongClickListener(this);
		searchView.setSearchListener(new SearchSubmitListener(this));
		inflater = LayoutInflater.from(context);
		stickyListView.setOnItemClickListener(itemClickListener);
		stickyListView.init();
		
		retryView.findViewById(R.id.retry_btn).setOnClickListener(
				new SearchClickListener(this));
		// loadNextPage reads results.size(), so the list must exist before any paging.
		results = new ArrayList();
		listView.setOnScrollListener(scrollListener);

		// footer
		listView.addFooterView(LayoutInflater.from(context).inflate(
				R.layout.update_bottom, null));
		footerLayout = (LinearLayout) findViewById(R.id.footer_layout);

		// The receiver hears download, package add/remove and connectivity broadcasts until
		// onDestroy unregisters it.
		resultReceiver = new SearchBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.download.activities.Download");
		intentFilter.addAction("com.quadanor.market.apps.added");
		intentFilter.addAction("com.quadanor.market.apps.removed");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(resultReceiver, intentFilter);

		// Keyword loading starts at creation with an empty string argument, and onNewIntent
		// repeats it.
		new KeywordLoadTask(this).executeCompat(new String[] { "" });

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (resultReceiver != null) {
			context.unregisterReceiver(resultReceiver);
		}
		if(cursor!=null){
			cursor.close();
		}
	}

	
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {

		case R.id.search:
			// Long-pressing the search button shows a toast label at the top right, offset by half
			// of dp40 horizontally and dp38 down. Returning false leaves the event unconsumed.
			int left = (int) getResources().getDimension(R.dimen.dp40) / 2;
			Toast toast2 = Toast.makeText(context, "搜索", Toast.LENGTH_SHORT);
			toast2.setGravity(Gravity.RIGHT | Gravity.TOP, left,
					getResources().getDimensionPixelOffset(R.dimen.dp38));
			toast2.show();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A new intent resets the screen. Keywords and results are emptied and both adapters
		// notified, the query is cleared, the progress view is hidden and the history list is
		// shown, and then keywords are reloaded.
		resultsView.setVisibility(View.VISIBLE);

		if (keywords != null)
			keywords.clear();
		if (keywordAdapter != null)
			keywordAdapter.notifyDataSetChanged();
		// results is recreated if null, so the clear below always runs on a list.
		if (results == null)
			results = new ArrayList();
		if (results != null)
			results.clear();
		if (resultAdapter != null)
			resultAdapter.notifyDataSetChanged();

		searchView.setQuery("");
		progressView.setVisibility(View.GONE);
		stickyListView.setVisibility(View.VISIBLE);
		new KeywordLoadTask(this).executeCompat(new String[] { "" });
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * These listeners and the handler are built during construction, before onCreate, so onCreate
	 * can attach them; each one receives this activity.
	 */
	View.OnClickListener clickListener = new SearchBarClickListener(this);
	OnItemClickListener itemClickListener = new SearchHistoryItemClickListener(
			this);
	OnScrollListener scrollListener = new SearchScrollListener(this);
	/**
	 * refreshSearch and loadNextPage start no request while this is true.
	 */
	boolean loading = false;

	Handler handler = new SearchHandler(this);

	private final int STATE_IDLE = 1, STATE_LOADING = 2, STATE_EMPTY = 3,
			STATE_ERROR = 4, STATE_DONE = 5;

}
