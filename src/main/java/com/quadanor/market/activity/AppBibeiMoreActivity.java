/*
 * onCreate builds the list, its footers and a receiver for download, app added/removed,
 * connectivity and update-size broadcasts, then calls refresh. Each page is loaded by a
 * BibeiPageLoadTask on the shared thread pool. refresh passes true and asks for page 1 only when
 * isLoading is false; loadMore passes false for the next page. The scroll listener and handler are
 * created with this activity and work on its fields.
 */
package com.quadanor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.AppListAdapter4;

import java.util.ArrayList;

/**
 * Paged must-have / hot-games list: page 1 of the given URL first, the next page when the list is
 * scrolled near its end; rows follow download, install and connectivity broadcasts.
 */
public class AppBibeiMoreActivity extends BasicActivity {

	/**
	 * The extra keys written by start and read back in onCreate and getUrlFormat.
	 */
	private static final String URL_KEY = "_url";
	private static final String TITLE_KEY = "_title";

	int page;
	ArrayList apps = new ArrayList();
	AppListAdapter4 adapter;
	Handler handler = new BibeiMoreHandler(this);
	BibeiMoreReceiver receiver;
	ListView listView;
	TextView emptyText;
	View networkErrorView;
	/** Shown while the first page loads. */
	View loadingView;
	/** List footer shown while a page loads. */
	View loadingMoreView;
	/** Offline footer, added while offline with apps listed. */
	View footerView;
	boolean isLoading;
	boolean noMoreData;
	int lastVisibleItem;
	int totalItemCount;
	int updateSize;

	public static void start(Context context, String url, String title) {
		Intent intent = new Intent(context, AppBibeiMoreActivity.class);
		intent.putExtra(URL_KEY, url);
		intent.putExtra(TITLE_KEY, title);
		context.startActivity(intent);
	}

	/** The page-1 URL with its page number as %d. */
	final String getUrlFormat() {
		// For example, ".../hot/1.json" becomes ".../hot/%d.json"; a URL that does not end in
		// "/1.json" comes back unchanged, with no %d.
		return getIntent().getStringExtra(URL_KEY).replaceFirst("/1\\.json$", "/%d.json");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_bibei_layout);
		context = this;
		initActionBar(getIntent().getStringExtra(TITLE_KEY), new BibeiMoreLongClickListener(this));
		listView = (ListView) findViewById(R.id.lvApps);
		emptyText = (TextView) findViewById(R.id.tvHeader);
		networkErrorView = findViewById(R.id.llNetworkHeader);
		loadingView = findViewById(R.id.llLoading);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, since addFooterView supplies the list as the parent.
		View footer = inflater.inflate(R.layout.list_bottom, null);
		loadingMoreView = footer.findViewById(R.id.llFooter);
		footerView = inflater.inflate(R.layout.net_bad, null);
		// Added before setAdapter, which ListView requires on older platform versions.
		listView.addFooterView(footer);
		adapter = new AppListAdapter4(this, listView, apps);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new BibeiMoreScrollListener(this));
		networkErrorView.findViewById(R.id.ibRetry).setOnClickListener(this);
		receiver = new BibeiMoreReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.download.activities.Download");
		filter.addAction("com.quadanor.market.apps.added");
		filter.addAction("com.quadanor.market.apps.removed");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.quadanor.market.updatesize_change");
		// Unregistered in onDestroy so the receiver does not outlive the activity.
		registerReceiver(receiver, filter);
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibRetry) {
			refresh();
		} else {
			super.onClick(v);
		}
	}

	/** Loads page 1 again, replacing the list. */
	final void refresh() {
		if (!isLoading) {
			page = 1;
			// Using THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of
			// waiting on the serial default.
			new BibeiPageLoadTask(this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { page });
		}
	}

	final void loadMore() {
		// page is incremented first, so after page 1 this asks for 2; with no isLoading check
		// here, callers decide when a load may start.
		new BibeiPageLoadTask(this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { ++page });
	}
}
