/*
 * Fetches a JSON app list over HTTP with a Last-Modified check against a per-URL file cache, and
 * builds the custom action bar with back, search and manager buttons. fetchItems stores the paging
 * counts in pages and total as a side effect and returns the list parsed by
 * MarketHelper.parseAppList, or null. initActionBar must run before showUpdateCount because it
 * sets actionBar. onClick then handles the back button and the two ids that initActionBar assigns.
 */
package com.quadanor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.member.FileMember;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BasicActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Paging counts from the last list fetchItems parsed, from cache or network; they are written
	 * only on the paths that parse a list.
	 */
	public int pages;
	public int total;
	/**
	 * Launch context for the search and manager screens in onClick.
	 */
	Context context;
	/**
	 * Set by initActionBar and read by showUpdateCount.
	 */
	ActionBar actionBar;

	public final ArrayList fetchItems(Context context, String url) throws IOException, JSONException {
		try {
			 final HttpParams httpParams = new BasicHttpParams();
			  // The connect and read timeouts are both 5 × 1000 = 5000 ms.
			  HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
			  HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
			  DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
			HttpGet httpRequest = new HttpGet(url);
			MarketHelper.applyWapProxy(context, defaultHttpClient);
			HttpResponse response = defaultHttpClient.execute(httpRequest);
			int status_code = response.getStatusLine().getStatusCode();
			org.apache.http.Header[] headerArray = response.getHeaders("Last-Modified");
			if (headerArray.length > 0) {
				// toString gives the whole header line, such as "Last-Modified: <date>"; cutting
				// off the "Last-Modified:" prefix keeps the value with its leading space.
				String lastModifiyTimeHeader = headerArray[0].toString();
				String lastModifiyTimeValue = lastModifiyTimeHeader.substring("Last-Modified:".length(), lastModifiyTimeHeader.length());
				// When isDateBefore returns false for the stored visit time and this value, a
				// non-empty cached body for the URL is parsed and returned without reading the
				// response body; pages and total are optional on this path.
				boolean isCacheModify = MarketHelper.isDateBefore(DatabaseManager2.getInstance(context).getLastVisitTime(url), lastModifiyTimeValue);
				if (!isCacheModify) {
					String appString = FileMember.getInstance(context).getCache(url);
					if (!TextUtils.isEmpty(appString)) {//缓存有效,直接使用。
						JSONObject appObject = new JSONObject(appString);
						if (!appObject.isNull("pages")) {
							pages = Integer.valueOf(appObject.getString("pages"));
						}
						if (!appObject.isNull("total")) {
							total = Integer.valueOf(appObject.getString("total"));
						}
						return MarketHelper.parseAppList(appObject);
					}
				}
				// Reached when the cache is stale or empty: the header value itself is stored as
				// the URL's visit time for the next call.
				DatabaseManager2.getInstance(context).saveVisitTime(url, lastModifiyTimeValue);
			}
			// Any status other than 200 yields null, even after the visit time was stored.
			if(status_code != 200) return null;
				StringBuilder builder = new StringBuilder();
				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				for (String s = in.readLine(); s != null; s = in.readLine())
					builder.append(s);
				in.close();
				String catergoryString = builder.toString();
				if (!TextUtils.isEmpty(catergoryString)) {
					// The raw body is cached before it is parsed, so a later cache hit re-parses
					// the same text; here pages and total must be present, or getString throws
					// JSONException.
					FileMember.getInstance(context).putCache(url, catergoryString);
					JSONObject categoryObject = (JSONObject) new JSONTokener(catergoryString).nextValue();
				
					pages = Integer.valueOf(categoryObject.getString("pages"));
					total = Integer.valueOf(categoryObject.getString("total"));
				return MarketHelper.parseAppList(categoryObject);
				}
		} catch (Throwable e) {
			// The cast inside rethrow is erased, so the original Throwable, checked or not,
			// propagates unchanged; the throw keyword is only there because the compiler can't see
			// that rethrow never returns.
			throw BasicActivity.<RuntimeException>rethrow(e);
		}
		return null;
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Custom action bar: back arrow, title, and the search (4098) and manager (4099) buttons, whose
	 * long press goes to hintListener.
	 */
	final void initActionBar(String title, View.OnLongClickListener hintListener) {
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.action_center_bar);
		View bar = actionBar.getCustomView();
		((TextView) bar.findViewById(R.id.action_bar_title)).setText(title);
		bar.findViewById(R.id.action_bar_back).setOnClickListener(this);
		LinearLayout container = (LinearLayout) bar.findViewById(R.id.action_bar_header_container);
		// Each button is action_bar_menu_item_width wide and -1 (MATCH_PARENT) tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.action_bar_menu_item_width), -1);
		ImageView search = new ImageView(this);
		search.setImageResource(R.drawable.ic_actionbar_search_btn);
		search.setBackgroundResource(R.drawable.btn_select_style);
		View manager = LayoutInflater.from(this).inflate(R.layout.download_manager_view, null);
		((ImageView) manager.findViewById(R.id.download_app_download_image)).setImageResource(R.drawable.ic_downloadmanager);
		View[] buttons = { search, manager };
		for (int i = 0; i < buttons.length; i++) {
			// Ids follow array order, search 4098 and manager 4099, matching the cases in onClick.
			buttons[i].setId(4098 + i);
			buttons[i].setOnClickListener(this);
			buttons[i].setOnLongClickListener(hintListener);
			container.addView(buttons[i], params);
		}
		showUpdateCount(getUpdateSize());
	}

	static int getUpdateSize() {
		return MyApplication.getInstance().countUninstalledApps();
	}

	/** Shows the update count in place of the manager icon while it is above 0. */
	final void showUpdateCount(int count) {
		// actionBar stays null until initActionBar has run.
		TextView countView = (TextView) actionBar.getCustomView().findViewById(R.id.download_app_count);
		countView.setText(String.valueOf(count));
		// For example, count 0 hides the number and shows the manager icon, while count 3 shows
		// "3" and hides the icon.
		countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		actionBar.getCustomView().findViewById(R.id.download_app_download_image).setVisibility(count > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case 4098:
			SearchActivity.start(context);
			break;
		case 4099:
			// The manager opens on its download tab while downloads are active, else on the installed apps.
			Intent intent = new Intent(context, AppManagerActivity.class);
			intent.putExtra("target", MyApplication.getInstance().countActiveDownloads() > 0 ? "down_manager" : "installed_manager");
			startActivity(intent);
			break;
		}
	}

}
