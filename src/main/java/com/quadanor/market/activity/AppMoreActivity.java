package com.quadanor.market.activity;

import android.content.Context;
import android.content.Intent;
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
 * Paged list of the apps behind a link (category, banner, "more"): page 1 of the given URL first,
 * the next page when the list is scrolled near its end.
 */
public class AppMoreActivity extends BasicActivity {

	private static final String URL_KEY = "_url";
	private static final String TITLE_KEY = "_title";

	/** The page-1 URL with its page number as %d. */
	String urlFormat;
	int page;
	ArrayList apps = new ArrayList();
	AppListAdapter4 adapter;
	Handler handler = new AppMoreHandler(this);
	/** The list itself: AppMoreHandler shows it once a page is in and hides it for the empty text. */
	View listView;
	TextView emptyText;
	View errorView;
	/** Shown while the first page loads. */
	View footerLoading;
	/** List footer shown while a later page loads. */
	View footerView;
	boolean loading;
	boolean endReached;
	int visibleEnd;
	int itemCount;

	public static void start(Context context, String url, String title) {
		Intent intent = new Intent(context, AppMoreActivity.class);
		intent.putExtra(URL_KEY, url);
		intent.putExtra(TITLE_KEY, title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_more_layout);
		context = this;
		// Only a trailing "/1.json" becomes "/%d.json", e.g. ".../cat/1.json" gives
		// ".../cat/%d.json". Other URLs are left as they are, and every page requests them.
		urlFormat = getIntent().getStringExtra(URL_KEY).replaceFirst("/1\\.json$", "/%d.json");
		initActionBar(getIntent().getStringExtra(TITLE_KEY), new TooltipLongClickListener(this));
		ListView listView = (ListView) findViewById(R.id.lvApps);
		// The field holds the list as a plain View; the typed local is used for setup.
		this.listView = listView;
		emptyText = (TextView) findViewById(R.id.tvHeader);
		errorView = findViewById(R.id.llNetworkHeader);
		footerLoading = findViewById(R.id.llLoading);
		View footer = LayoutInflater.from(this).inflate(R.layout.list_bottom, null);
		footerView = footer.findViewById(R.id.llFooter);
		// Hidden at first, because page 1 shows footerLoading instead.
		footerView.setVisibility(View.GONE);
		// Added before setAdapter, since older ListViews refuse footers added later.
		listView.addFooterView(footer);
		adapter = new AppListAdapter4(this, listView, apps);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AppMoreScrollListener(this));
		errorView.findViewById(R.id.ibRetry).setOnClickListener(this);
		refresh();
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
		// Ignored while a page is loading, so a retry cannot overlap a load.
		if (!loading) {
			page = 1;
			// true replaces the list, and the pool lets the load run beside other AsyncTasks.
			new AppMoreLoadTask(this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, page);
		}
	}

	final void loadNextPage() {
		// page is advanced first, with no check here; the caller must check loading and
		// endReached.
		new AppMoreLoadTask(this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ++page);
	}
}
