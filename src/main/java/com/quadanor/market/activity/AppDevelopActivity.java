/*
 * Shows a grid of app entries for one URL handed in by open(), with the URL and the action bar
 * title carried as intent extras. onCreate reads those extras, wires the back arrow, refresh
 * button and grid container to onClick, binds an AppListAdapter over the items list and starts the
 * first loadData(). Each load hands the URL to a fresh AppDevelopLoadTask on a three-thread pool
 * that lives as long as the activity and is shut down in onDestroy. fetchCategories downloads a
 * JSON reply and returns its data array, and parseCategory maps one object of such an array to an
 * AppInfo.
 */
package com.quadanor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.AppListAdapter;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.util.MarketUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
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
import org.json.JSONTokener;

public class AppDevelopActivity extends ActionBarActivity implements
		View.OnClickListener {

	Context context;
	/**
	 * The list given to the adapter in onCreate; onDestroy empties it.
	 */
	ArrayList items = new ArrayList();
	AppListAdapter adapter;
	GridView gridView;
	TextView emptyView;
	View loadingView;
	View gridContainer;
	private View refreshButton;
	MyApplication app;

	private static String URL_KEY = "_url";
	private static String TITLE_KEY = "_title";
	private String url;
	private String title;

	/**
	 * The refresh button and a tap anywhere on the grid container both start a new load, while the
	 * back arrow in the custom action bar closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_app_refresh:
			loadData();
			break;
		case R.id.back_arrow:
			finish();
			break;
		case R.id.root_click:
			loadData();
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_app_develop_list);

		context = this;
		// getExtras() is non-null only when the activity was started with extras, as open() does
		// with both keys; a launch without extras throws here.
		url = getIntent().getExtras().getString(URL_KEY);
		title = getIntent().getExtras().getString(TITLE_KEY);
		currentUrl = url;

		actionBar = getSupportActionBar();
		// The shadowed background is applied only when isFroyoOrNewer() is true and
		// isHoneycombOrNewer() is false.
		if (MarketUtils.isFroyoOrNewer() && !MarketUtils.isHoneycombOrNewer()) {
			actionBar.setBackgroundDrawable(

			getResources().getDrawable(R.drawable.ab_solid_shadow_admailer));
		}

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.ab_custom_navigation);

		View v = actionBar.getCustomView();
		// 设置左上角的title标签
		TextView tv = (TextView) v.findViewById(R.id.home_title_tx);
		tv.setText(title);
		// 设置左上角的返回键
		View backButton = (View) v.findViewById(R.id.back_arrow);
		backButton.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.discover_app_gridview);
		emptyView = (TextView) findViewById(R.id.discover_app_empty);
		loadingView = findViewById(R.id.discover_app_loading);
		gridContainer = findViewById(R.id.root_click);
		refreshButton = gridContainer.findViewById(R.id.discover_app_refresh);
		adapter = new AppListAdapter(context, items);
		gridView.setAdapter(adapter);
		gridContainer.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		loadData();

		app = MyApplication.getInstance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		items.clear();
		loadExecutor.shutdown();
	}

	/**
	 * Returns null when the status is not 200 or the body is the literal text null; otherwise the
	 * body must be a JSON object whose data member is an array, or a ClassCastException or
	 * JSONException follows. Lines are joined with their line breaks dropped.
	 */
	public final JSONArray fetchCategories(String url) throws java.io.IOException, JSONException {

		JSONArray children = null;

		BasicHttpParams httpParams = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 5000;
		HttpConnectionParams
				.setConnectionTimeout(httpParams, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds
		// which is the timeout for waiting for data.
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);

		String result = null;
		HttpGet get = new HttpGet(url);
		MarketHelper.applyWapProxy(context, client);
		try {
			HttpResponse resp = client.execute(get);
			if (resp.getStatusLine().getStatusCode() == 200) {
				BufferedReader r = new BufferedReader(new InputStreamReader(
						resp.getEntity().getContent()));
				StringBuilder response = new StringBuilder();
				String line = r.readLine();
				while (line != null) {
					response.append(line);
					line = r.readLine();
				}
				r.close();
				result = response.toString();
				if (result.equals("null")) {
					Logger.log("Discovery", "tree this is null");
				} else {
					// Transform the String into a JSONObject
					JSONObject jsonRootObject = (JSONObject) new JSONTokener(
							result).nextValue();

					// Get the Array from it
					children = (JSONArray) jsonRootObject.get("data");
				}
			}
		} catch (Throwable t) {
			// Every failure, including the declared IOException and JSONException, leaves through
			// sneakyThrow unchanged, so callers see the original exception type.
			throw sneakyThrow(t);
		}

		return children;
	}

	// rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(t) and satisfy
		// the compiler.
		throw (T) thrown;
	}

	/**
	 * Created with the activity instance; after shutdown in onDestroy it accepts no new tasks, so
	 * loadData must not run after that.
	 */
	private final ExecutorService loadExecutor = Executors.newFixedThreadPool(3);

	final void loadData() {
		// Each call builds a new task, since an AsyncTask instance can be executed only once.
		AppDevelopLoadTask task = new AppDevelopLoadTask(this);
		// From API 11 the task runs on its own pool of 3 threads, so it does not queue behind
		// other tasks on the default serial executor. One pool is shared by all calls.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(loadExecutor, url);
		} else {
			task.execute(url);
		}
	}

	private String currentUrl;
	/**
	 * Every key is required: a missing cate_id, cate_name, thumb_fullurl, appurl, total or
	 * children makes the get call throw JSONException, so one incomplete object fails the whole
	 * call.
	 */
	public static AppInfo parseCategory(JSONObject cateJSON)
			throws JSONException {
		// Discover the child category
		AppInfo child = new AppInfo();

		child.cateId = cateJSON.getString("cate_id");
		child.cateName = cateJSON.getString("cate_name");
		child.imageUrl = cateJSON.getString("thumb_fullurl");
		child.appUrl = cateJSON.getString("appurl");
		child.total = cateJSON.getInt("total");
		child.children = cateJSON.getString("children");

		return child;
	}

	ActionBar actionBar;

	/**
	 * Builds an explicit intent carrying the URL and title under the same keys onCreate reads
	 * back.
	 */
	public static void open(Context c, String url, String title) {

		Intent intent = new Intent();
		intent.putExtra(URL_KEY, url);
		intent.putExtra(AppDevelopActivity.TITLE_KEY, title);
		intent.setClass(c, AppDevelopActivity.class);
		c.startActivity(intent);

	}

	private final int STATE_1 = 1;
	private final int STATE_2 = 2;
	private final int STATE_3 = 3;
	private final int STATE_4 = 4;
	private final int STATE_5 = 5;
	private Handler handler = new AppDevelopHandler(this);

}
