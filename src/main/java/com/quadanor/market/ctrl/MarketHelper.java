package com.quadanor.market.ctrl;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.quadanor.market.MarketActivity;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.activity.AppManagerActivity;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppGroup;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.CategoryInfo;
import com.quadanor.market.member.CommentInfo;
import com.quadanor.market.member.FileMember;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.member.ItemInfo;
import com.quadanor.market.recommand.RecommendResult;
import com.quadanor.market.util.HexUtil;
import com.quadanor.market.util.LabeledRange;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 应用的一些公共工具类
 */
public final class MarketHelper {

	/** 应用存储的根文件夹 **/
	public final static String APP_DIR_PATH = android.os.Environment
			.getExternalStorageDirectory() + File.separator + "quadanor"
			+ File.separator;

	/** 程序存放至data目录下 **/
	public final static String DATA_DIR_PATH = "/data/data/com.quadanor.market"
			+ File.separator;

	/** sdcard的实际路径 **/
	public final static String SDCARD_PATH = android.os.Environment
			.getExternalStorageDirectory() + File.separator;

	/** sdcard的路径 **/
	public final static String STORAGE_PATH = android.os.Environment
			.getExternalStorageDirectory() + File.separator;

	static int i = 0;

	static int j = 0;

	static int flag = 0;

	static int updateTime = 0;

	/**
	 * Shared by showCompletedNotification: it is created on the first positive count and then
	 * updated in place, so the same object is posted under the same id on every later call.
	 */
	static Notification notification;
	
	/**
	 * Set from the "pages" field of the last list that fetchAppList parsed from the network; a
	 * cache hit returns earlier and leaves the previous value in place.
	 */
	static String pageCount;
	
	/**
	 * Set from the "total" field alongside pageCount, with the same rule: only a fresh network
	 * parse changes it.
	 */
	static String totalCount;

	/**
	 * Target of sendFeedback; it is public and not final, so any caller can change where feedback
	 * is posted before sending.
	 */
	public static String feedbackUrl = "http://feedback.appstore.example/index.php/index/index";

	/**
	 * 取得某一个网络连接的下载百分比。
	 * 
	 * @param ai
	 * @return 返回int默认值为0。
	 */
	public static int getPercent(DownloadInfo ai) {
		int percent = 0;
		// A null record or a size of zero gives 0, which keeps the double division from producing
		// an infinite ratio before the int cast. Otherwise the ratio is truncated, e.g. 512 of
		// 2048 bytes gives 25 and 2047 of 2048 gives 99.
		if (ai != null && ai.size != 0) {
			percent = (int) ((ai.loadLength * 1.0) / (ai.size * 1.0) * 100);
		}
		return percent;
	}

	/**
	 * 创建下载提示通知栏
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public static NotificationCompat.Builder buildDownloadNotification(
			Context context, DownloadInfo info) {
		// Tapping opens MarketActivity with target "down_manager". Request code 0 with
		// FLAG_UPDATE_CURRENT means every notification built here shares one PendingIntent whose
		// extras are refreshed each time.
		Intent intent = new Intent(context, MarketActivity.class);
		intent.putExtra("target", "down_manager");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo);
		// Ongoing and not auto-cancelled, so the user cannot swipe it away while the download
		// runs; updateDownloadNotification later replaces its content with a custom layout.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context).setContentTitle(info.name)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.logo).setContentIntent(contentIntent)
				.setLargeIcon(largeIcon).setTicker(null).setAutoCancel(false)
				.setOngoing(true);
		return builder;
	}

	/**
	 * 根据下载进度和状态刷新下载通知栏
	 * 
	 * @param context
	 * @param builder
	 * @param info
	 */
	public static void updateDownloadNotification(Context context,
			NotificationCompat.Builder builder, DownloadInfo info) {
		// A fresh RemoteViews is made from the notify_remove layout on every call, holding the
		// logo, the download name, a progress bar and a status text.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.notify_remove);
		views.setImageViewResource(R.id.custom_progress_icon, R.drawable.logo);
		views.setTextViewText(R.id.tv_custom_progress_title, info.name);
		// Posting at the end uses apkPath.hashCode() as the id, the same id as
		// showDownloadNotification and cancelNotification, so repeated calls replace a single
		// notification per download.
		int percent = getPercent(info);
		// The notification is built before the switch, so each branch also assigns the views to
		// notification.contentView directly; the builder.setContent calls only affect later builds
		// from the same builder.
		Notification notification = builder.build();
		// Completion by byte count wins over loadStatus: at 100 percent or more the switch is
		// skipped and the views get the finished text whatever status the record holds.
		if (percent >= 100) {
			views.setProgressBar(R.id.custom_progressbar, 0, 0, false);
			views.setViewVisibility(R.id.custom_progressbar, View.GONE);
			views.setViewVisibility(R.id.tv_custom_progress_status, View.VISIBLE);
			views.setTextViewText(R.id.tv_custom_progress_status, "下载完成");
		} else {
			// Status 1 shows the progress bar; 3, 4 and 5 hide it and show the finished text, the
			// paused text or the download_failed1 string; any other value shows the
			// waiting-for-Wi-Fi text.
			switch (info.loadStatus) {
			case 1:
				views.setViewVisibility(R.id.tv_custom_progress_status, View.GONE);
				// The bar's maximum is 100, so the percent maps onto it directly, e.g. 30 percent
				// fills 30 of 100.
				views.setProgressBar(R.id.custom_progressbar, 100, percent, false);
				views.setViewVisibility(R.id.custom_progressbar, View.VISIBLE);
				// Each branch also swaps the tap action to createMarketPendingIntent, which opens
				// MarketActivity without the download-manager extra, and sets the download name as
				// the ticker.
				builder.setContent(views)
						.setContentIntent(createMarketPendingIntent(context))
						.setTicker(info.name);
				notification.contentView = views;
				break;
			case 3:
				views.setProgressBar(R.id.custom_progressbar, 0, 0, false);
				views.setViewVisibility(R.id.custom_progressbar, View.GONE);
				views.setViewVisibility(R.id.tv_custom_progress_status, View.VISIBLE);
				views.setTextViewText(R.id.tv_custom_progress_status, "下载完成");
				builder.setContent(views)
						.setContentIntent(createMarketPendingIntent(context))
						.setTicker(info.name);
				notification.contentView = views;
				break;
			case 4:
				views.setProgressBar(R.id.custom_progressbar, 0, 0, false);
				views.setViewVisibility(R.id.custom_progressbar, View.GONE);
				views.setViewVisibility(R.id.tv_custom_progress_status, View.VISIBLE);
				views.setTextViewText(R.id.tv_custom_progress_status, "暂停");
				builder.setContent(views)
						.setContentIntent(createMarketPendingIntent(context))
						.setTicker(info.name);
				notification.contentView = views;
				break;
			case 5:
				views.setProgressBar(R.id.custom_progressbar, 0, 0, false);
				views.setViewVisibility(R.id.custom_progressbar, View.GONE);
				views.setViewVisibility(R.id.tv_custom_progress_status, View.VISIBLE);
				views.setTextViewText(R.id.tv_custom_progress_status,
						context.getString(R.string.download_failed1));
				builder.setContent(views)
						.setContentIntent(createMarketPendingIntent(context))
						.setTicker(info.name);
				notification.contentView = views;
				break;
			default:
				views.setProgressBar(R.id.custom_progressbar, 0, 0, false);
				views.setViewVisibility(R.id.custom_progressbar, View.GONE);
				views.setViewVisibility(R.id.tv_custom_progress_status, View.VISIBLE);
				views.setTextViewText(R.id.tv_custom_progress_status, "等待WI-FI连接");
				builder.setContent(views)
						.setContentIntent(createMarketPendingIntent(context))
						.setTicker(info.name);
				notification.contentView = views;
				break;
			}
		}
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				info.apkPath.hashCode(), notification);
	}

	/**
	 * 切换专题评分状态
	 * 
	 * @param topicUri
	 * @param topicTitle
	 * @param rate
	 * @param sessionId
	 * @param type
	 * @return 评分结果，失败返回null
	 */
	public static CategoryInfo rateTopic(String topicUri, String topicTitle,
			int rate, String sessionId, String type) {
		// Returns null on any non-200 status or any exception, including a missing JSON key,
		// because every field below is read with getInt or getString, which throw.
		CategoryInfo categoryInfo = new CategoryInfo();
		// Posts a UTF-8 form with uri, title, rate, sessionId and type. Each call makes a new
		// DefaultHttpClient with 5 second connect and read timeouts.
		HttpPost httpPost = new HttpPost("http://c.appstore.example/service/market/rate");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uri", topicUri));
		nameValuePairs.add(new BasicNameValuePair("title", topicTitle));
		nameValuePairs.add(new BasicNameValuePair("rate", String.valueOf(rate)));
		nameValuePairs.add(new BasicNameValuePair("sessionId", sessionId));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout",
					5000);
			httpClient.getParams().setParameter("http.socket.timeout",
					5000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Logger.log("35hwm", "httpResponse.getStatusLine().getStatusCode()="
					+ httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				// The body must be a JSON object. The per-star counts and the average fill the
				// CategoryInfo, and the sessionId the server echoes back is stored in subtitle.
				JSONObject jsonObject = (JSONObject) new JSONTokener(result)
						.nextValue();
				categoryInfo.status = jsonObject.getInt("status");
				categoryInfo.topicId = jsonObject.getInt("topicId");
				categoryInfo.topicUri = jsonObject.getString("topicUri");
				categoryInfo.topicTitle = jsonObject.getString("topicTitle");
				categoryInfo.rateOne = jsonObject.getInt("rateOne");
				categoryInfo.rateTwo = jsonObject.getInt("rateTwo");
				categoryInfo.rateThree = jsonObject.getInt("rateThree");
				categoryInfo.rateFour = jsonObject.getInt("rateFour");
				categoryInfo.rateFive = jsonObject.getInt("rateFive");
				// rateAverage is read with getInt, so a fractional average from the server is
				// truncated, e.g. 3.6 becomes 3.
				categoryInfo.rating = jsonObject.getInt("rateAverage");
				categoryInfo.subtitle = jsonObject.getString("sessionId");
			} else {
				categoryInfo = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			categoryInfo = null;
		}
		return categoryInfo;
	}

	/**
	 * 发布一条评论
	 * 
	 * @param topicUri
	 * @param topicTitle
	 * @param rate
	 * @param content
	 * @param sessionId
	 * @param type
	 * @return
	 */
	public static CategoryInfo postComment(String topicUri, String topicTitle,
			int rate, String content, String sessionId, String type) {
		// Unlike rateTopic, this never returns null. Network, protocol and JSON failures and
		// non-200 statuses all return the object with resultCode -1, so callers must check that
		// field before using the rest.
		CategoryInfo categoryInfo = new CategoryInfo();
		HttpPost httpPost = new HttpPost("http://c.appstore.example/service/market/post");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uri", topicUri));
		nameValuePairs.add(new BasicNameValuePair("title", topicTitle));
		nameValuePairs.add(new BasicNameValuePair("rate", String.valueOf(rate)));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("sessionId", sessionId));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout",
					5000);
			httpClient.getParams().setParameter("http.socket.timeout",
					5000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jsonObject = (JSONObject) new JSONTokener(result)
						.nextValue();
				// The messages array is required. Its entries are copied into a String array, so
				// an empty array gives a zero-length messages field rather than null.
				JSONArray errorJsonArray = jsonObject.getJSONArray("messages");
				String[] errorMsgs = new String[errorJsonArray.length()];
				for (int i = 0; i < errorJsonArray.length(); i++) {
					errorMsgs[i] = errorJsonArray.getString(i);
				}
				categoryInfo.messages = errorMsgs;
				categoryInfo.status = jsonObject.getInt("status");
				categoryInfo.topicId = jsonObject.getInt("topicId");
				categoryInfo.topicUri = jsonObject.getString("topicUri");
				categoryInfo.topicTitle = jsonObject.getString("topicTitle");
				categoryInfo.subtitle = jsonObject.getString("sessionId");
				categoryInfo.commentId = jsonObject.getInt("commentId");
			} else {
				String errorMsg = "error code:"
						+ httpResponse.getStatusLine().getStatusCode();
				categoryInfo.resultCode = -1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			categoryInfo.resultCode = -1;
		} catch (ClientProtocolException e) {
			categoryInfo.resultCode = -1;
		} catch (IOException e) {
			categoryInfo.resultCode = -1;
		}
		return categoryInfo;
	}

	/**
	 * 根据指定的排序和分页取得该专题的评论。
	 * 
	 * @param topicUri
	 * @param topicTitle
	 * @param order
	 * @param count
	 * @param offset
	 * @param sessionId
	 * @param type
	 * @return
	 */
	public static CategoryInfo getComments(String topicUri, String topicTitle,
			String order, String count, String offset, String sessionId,
			String type) {
		CategoryInfo categoryInfo = new CategoryInfo();
		try {
			// Each bracketed placeholder is replaced with the URL-encoded argument, so the
			// parameters travel in the query string and the POST body is an empty form. A null
			// argument makes encode throw, and the method then returns null.
			String Url = "http://c.appstore.example/service/market/getdata?uri=[uri]&title=[title]&order=[order]&count=[count]&offset=[offset]&sessionId=[sessionId]&type=[type]";
			Url = Url.replace("[uri]", URLEncoder.encode(topicUri, "UTF-8"));
			Url = Url.replace("[title]", URLEncoder.encode(topicTitle, "UTF-8"));
			Url = Url.replace("[order]", URLEncoder.encode(order, "UTF-8"));
			Url = Url.replace("[count]", URLEncoder.encode(count, "UTF-8"));
			Url = Url.replace("[offset]", URLEncoder.encode(offset, "UTF-8"));
			Url = Url.replace("[sessionId]", URLEncoder.encode(sessionId, "UTF-8"));
			Url = Url.replace("[type]", URLEncoder.encode(type, "UTF-8"));
			String showUrl = "Url :" + Url;
			HttpPost httpPost = new HttpPost(Url);
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout",
					5000);
			httpClient.getParams().setParameter("http.socket.timeout",
					5000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Logger.log("35hwm", "httpResponse.getStatusLine().getStatusCode()="
					+ httpResponse.getStatusLine().getStatusCode());
			// Top-level fields are required: any missing one throws and the whole page comes back
			// as null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jsonObject = (JSONObject) new JSONTokener(result)
						.nextValue();
				categoryInfo.status = jsonObject.getInt("status");
				categoryInfo.disabled = jsonObject.getInt("disabled");
				categoryInfo.topicId = jsonObject.getInt("topicId");
				categoryInfo.topicUri = jsonObject.getString("topicUri");
				categoryInfo.topicTitle = jsonObject.getString("topicTitle");
				categoryInfo.rateOne = jsonObject.getInt("rateOne");
				categoryInfo.rateTwo = jsonObject.getInt("rateTwo");
				categoryInfo.rateThree = jsonObject.getInt("rateThree");
				categoryInfo.rateFour = jsonObject.getInt("rateFour");
				categoryInfo.rateFive = jsonObject.getInt("rateFive");
				categoryInfo.rating = jsonObject.getInt("rateAverage");
				categoryInfo.reply = jsonObject.getInt("reply");
				categoryInfo.partici = jsonObject.getInt("partici");
				categoryInfo.order = jsonObject.getString("order");
				categoryInfo.count = jsonObject.getInt("count");
				categoryInfo.offset = jsonObject.getInt("offset");
				categoryInfo.total = jsonObject.getInt("total");
				categoryInfo.subtitle = jsonObject.getString("sessionId");
				// Comment fields use getJsonInt and getJsonString, so a missing key in one comment
				// becomes -1 or an empty string instead of failing the whole page.
				JSONArray commentArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < commentArray.length(); i++) {
					JSONObject commentJsonObject = (JSONObject) commentArray
							.opt(i);
					CommentInfo commentInfo = new CommentInfo();
					commentInfo.id = getJsonInt(commentJsonObject, "id");
					commentInfo.support = getJsonInt(commentJsonObject, "support");
					commentInfo.opposition = getJsonInt(commentJsonObject, "opposition");
					commentInfo.rate = getJsonInt(commentJsonObject, "rate");
					commentInfo.content = getJsonString(commentJsonObject, "content");
					Logger.log("35hwm", "content=" + commentInfo.content);
					commentInfo.time = getJsonInt(commentJsonObject, "time");
					commentInfo.face = getJsonString(commentJsonObject, "face");
					commentInfo.nickname = getJsonString(commentJsonObject, "nickname");
					commentInfo.url = getJsonString(commentJsonObject, "url");
					commentInfo.info = getJsonString(commentJsonObject, "info");
					commentInfo.audited = getJsonInt(commentJsonObject, "audited");
					categoryInfo.items.add(commentInfo);
				}
			} else {
				categoryInfo = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			categoryInfo = null;
		}
		return categoryInfo;
	}

	/**
	 * Request code 1 with no flags keeps this PendingIntent separate from the request-code-0 one
	 * that carries the download-manager extra; it opens MarketActivity with no extras.
	 */
	private static PendingIntent createMarketPendingIntent(Context context) {
		return PendingIntent.getActivity(context, 1, new Intent(context,
				MarketActivity.class), 0);
	}

	/**
	 * 自动更新版本
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static ItemInfo fetchVersionInfo(Context context, String url) {
		// Returns null when the URL is empty or malformed, the connection fails, or the XML has no
		// Version element. The reader is only closed after a parse has run on it.
		ItemInfo item = null;
		Reader xmlReader = null;
		try {
			xmlReader = openReader(context, url);
			if (xmlReader != null) {
				item = parseVersionInfo(xmlReader);
				xmlReader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Walks the XML pull events, keeping one ItemInfo. A Version start tag creates it, Url goes
	 * into name, VersionName into value, and forceupdate sets selected. A later Version tag
	 * replaces the object, so the last one wins; parse or read errors return whatever was built so
	 * far.
	 */
	private static ItemInfo parseVersionInfo(Reader dataReader) {
		XmlPullParser parser;
		ItemInfo info = null;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(dataReader);
			int eventType = parser.getEventType();
			String nodeName = "";
			String temp = "";
			// nodeName is refreshed after every next(), so at a START_TAG it holds that tag's
			// name; nextText consumes the text up to the matching END_TAG.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("Version".equals(nodeName)) {
						info = new ItemInfo();
					} else if ("Url".equals(nodeName)) {
						info.name = parser.nextText();
					} else if ("VersionName".equals(nodeName)) {
						info.value = parser.nextText();
					} else if ("forceupdate".equals(nodeName)) {
						// Only the exact text "1" makes the update mandatory; any other value,
						// including "true" or an empty element, leaves it optional.
						temp = parser.nextText();
						boolean mandatory = false;
						try {
							if (temp.equals("1")) {
								mandatory = true;
							}
						} catch (Exception e) {
						}
						info.selected = mandatory;
					}
				}
				parser.next();
				eventType = parser.getEventType();
				nodeName = parser.getName();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns null for an empty or malformed URL. The connection is only created here, not opened,
	 * so the request is actually sent when openReader asks for the input stream.
	 */
	private static HttpURLConnection openConnection(Context context, String url)
			throws IOException {
		URL urlObject;
		HttpURLConnection httpUrlConnection = null;
		if (!TextUtils.isEmpty(url)) {
			boolean wap = isWapNetwork(context);
			// On a WAP network the store host in the URL is swapped for the gateway address, and
			// the X-Online-Host header set below names the original host so the gateway can
			// forward the request.
			if (wap) {
				url = url.replace("setup.appstore.example", "10.0.0.172");
			}
			Logger.log("UrlGet", "get data from web,url:" + url);
			try {
				urlObject = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Logger.log("UrlGet", "getReaderFromWeb exception:"
						+ e.toString());
				return null;
			}
			httpUrlConnection = (HttpURLConnection) urlObject.openConnection();
			// 5 second connect and read timeouts, matching the other fetchers in this class.
			httpUrlConnection
					.setConnectTimeout(5000);
			httpUrlConnection.setReadTimeout(5000);
			if (wap) {
				httpUrlConnection.setRequestProperty(
						"X-Online-Host",
						"setup.appstore.example");
			}
		}
		return httpUrlConnection;
	}

	/**
	 * Decodes the response as UTF-8 whatever charset the server declares. It returns null on any
	 * failure, including error statuses where getInputStream throws.
	 */
	private static Reader openReader(Context context, String url) {
		Reader rd = null;
		try {
			HttpURLConnection connection = openConnection(context, url);
			if (connection != null) {
				rd = new InputStreamReader(connection.getInputStream(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rd;
	}

	// 向后台发送反馈信息
	public static Boolean sendFeedback(Activity activity, String intro) {
		Boolean isSendSuccess = false;
		// 6 second timeouts, slightly longer than the 5 seconds used elsewhere; the WAP proxy is
		// applied to the client before the post.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
		HttpConnectionParams.setSoTimeout(httpParameters, 6000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		applyWapProxy(activity, httpClient);
		HttpPost httpPost = new HttpPost(feedbackUrl);
		try {
			// The body is raw JSON wrapped as {"datas":{...}} holding a fixed id, the user's text,
			// the device model and the Android release string.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", "19");
			jsonObject.put("intro", intro);
			jsonObject.put("model", android.os.Build.MODEL);
			jsonObject.put("system", android.os.Build.VERSION.RELEASE);
			JSONObject parentJsonObject = new JSONObject();
			parentJsonObject.put("datas", jsonObject);
			StringEntity stringEntity = new StringEntity(
					parentJsonObject.toString(), "UTF-8");
			httpPost.setEntity(stringEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Lines are joined without separators, and success means the whole body is exactly
				// "1". Any other body, status or exception yields false.
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = bufferedReader.readLine();
				while (line != null) {
					builder.append(line);
					line = bufferedReader.readLine();
				}
				bufferedReader.close();
				String result = builder.toString();
				if ("1".equals(result))
					isSendSuccess = true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return isSendSuccess;
	}

	/**
	 * Decides by whether the active network's extra info, on mobile networks usually the APN name,
	 * contains "wap" in any case. No active network, or one that is unavailable, gives false.
	 */
	public static boolean isWapNetwork(Context context) {
		boolean isWap = false;
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo go = conn.getActiveNetworkInfo();
		if (go != null && go.isAvailable()) {
			if (go.getExtraInfo() != null && go.getExtraInfo().toLowerCase().contains("wap")) {
				Logger.log("UrlGet", "cnwap mode ,need set proxy");
				isWap = true;
			} else {
				Logger.log("UrlGet", "normal mode, not need set proxy");
				isWap = false;
			}
		}
		return isWap;
	}

	/**
	 * Same test as isWapNetwork. When it passes, the client's default proxy is set to the gateway
	 * on port 80; otherwise the client is left to connect directly.
	 */
	public static void applyWapProxy(Context context, HttpClient httpClient) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		boolean needAppWapProxy = info != null && info.isAvailable()
				&& info.getExtraInfo() != null
				&& info.getExtraInfo().toLowerCase().contains("wap");
		if (needAppWapProxy == true) {
			String ip = "10.0.0.172";
			if (ip != null && ip.trim().length() > 0) {
				HttpHost proxy = new HttpHost(ip, 80);
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
	}

	/** 判断网络可用性 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context gives false. isAvailable reports that a connection is possible, not that
		// one is currently up.
		boolean isActive = false;
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				isActive = info.isAvailable();
			}
		}
		return isActive;
	}

	/**
	 * wifi的状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiNetworkAvailable(Context context) {
		// Looks at the Wi-Fi network specifically, not the active one, and reports isAvailable
		// rather than a live connection.
		boolean isActive = false;
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				isActive = info.isAvailable();
			}
		}
		return isActive;
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Requires both isConnected and state CONNECTED. A null context throws inside the try,
		// which returns false.
		boolean isActive = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					isActive = info.getState() == NetworkInfo.State.CONNECTED;
				}
			}
		} catch (Exception ex) {
		}
		return isActive;
	}

	/**
	 * 获取本机固定ip地址
	 * 
	 * @return
	 */
	public static String getLocalIpAddress() {
		// Returns the first non-loopback address in interface enumeration order, which may be an
		// IPv6 address or one on a mobile interface. Returns null when there is none or when a
		// SocketException occurs.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddress = intf
						.getInetAddresses(); enumIpAddress.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddress.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Logger.log("welcome", ex.toString());
		}
		return null;
	}

	public static void showDownloadNotification(Context context,
			DownloadInfo downloadInfo, int resTextId, boolean isAddTask) {
		NotificationManager mNotification = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent;
		PendingIntent mPendingIntent;
		// With isAddTask the tap opens the download manager through the shared request-code-0
		// PendingIntent. Otherwise it opens MarketActivity with an install extra naming
		// APP_DIR_PATH plus the name plus ".apk", using apkPath's hash as request code so each
		// download keeps its own extras under FLAG_UPDATE_CURRENT.
		if (isAddTask) {
			intent = new Intent(context, MarketActivity.class);
			intent.putExtra("target", "down_manager");
			mPendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			intent = new Intent(context, MarketActivity.class);
			intent.putExtra("install", APP_DIR_PATH + downloadInfo.name + ".apk");
			mPendingIntent = PendingIntent.getActivity(context,
					downloadInfo.apkPath.hashCode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// resTextId must be a string resource; an unknown id throws Resources.NotFoundException
		// here.
		String contentText = context.getResources()
				.getString(resTextId);
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo);
		// Auto-cancelling and not ongoing. It is posted under apkPath's hash, so it replaces the
		// ongoing progress notification from buildDownloadNotification for the same download.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context).setContentTitle(downloadInfo.name)
				.setContentText(contentText)
				.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo)
				.setContentIntent(mPendingIntent).setLargeIcon(largeIcon)
				.setTicker(null).setAutoCancel(true).setOngoing(false);
		Notification notification = builder.build();
		mNotification.notify(downloadInfo.apkPath.hashCode(), notification);
	}

	// 显示下载完成提示
	public static void showCompletedNotification(Context context, int i) {
		NotificationManager mManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A positive count posts or refreshes the summary under a fixed id, e.g. 3 gives the
		// ticker "3项任务已经完成"; zero or less cancels it. Tapping opens AppManagerActivity.
		if (i > 0) {
			CharSequence tickerText = String.valueOf(i) + "项任务已经完成";
			CharSequence contentText = "点击打开下载管理器";
			Intent notificationIntent = new Intent(context,
					AppManagerActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Created once and then updated in place with setLatestEventInfo, so the time shown
			// stays that of the first post.
			if (notification == null) {
				notification = new Notification(R.drawable.logo, tickerText,
						System.currentTimeMillis());
			}
			notification.setLatestEventInfo(context, tickerText, contentText,
					contentIntent);
			mManager.notify(35332222, notification);
		} else {
			mManager.cancel(35332222);
		}
	}

	/**
	 * 读取wifi设置
	 * 
	 * @return
	 */
	public static boolean isWifiSettingOn(Context context) {
		// Read from the "settings" file under key "wifi", defaulting to off; saveWifiSetting
		// writes the same key.
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		boolean isNewVersion = sp.getBoolean("wifi", false);
		return isNewVersion;
	}

	/** 保存上次更新时间 **/
	public static void saveLastUpdateTime(Context context, long time) {
		// Written to the separate "share" preferences file; commit writes synchronously before
		// returning.
		SharedPreferences sp = context.getSharedPreferences("share",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit().putLong("last_update_time", time);
		editor.commit();
	}

	/**
	 * 格式化数据
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDate(long date) {
		long datetime = date;
		// Milliseconds since the epoch, formatted in the default time zone. A new formatter is
		// made on each call, so concurrent callers share no SimpleDateFormat state.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(datetime);
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 格式化以秒为单位的时间
	 * 
	 * @param seconds
	 * @return
	 */
	public static String formatDateSeconds(long seconds) {
		// Seconds are scaled to milliseconds before formatting, e.g. 86400 becomes 86400000, one
		// day after the epoch.
		long datetime = 1000 * seconds;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(datetime);
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 删除多余空格
	 * 
	 * @param value
	 * @return
	 */
	private static String trimLeadingSpaces(String value) {
		// The pattern matches only whitespace at the very start, so the loop runs at most once.
		// String.replace removes every occurrence of that matched run anywhere in the text, e.g. "
		// a  b" becomes "ab"; trim then strips the ends.
		Pattern regex = Pattern.compile("^\\s+");
		Matcher matcher = regex.matcher(value);
		while (matcher.find()) {
			value = value.replace(matcher.group(0), "");
		}
		return value.trim();
	}

	/** file的格式化 **/
	private static String formatFileSize(long filesize) {
		// Binary thresholds with one decimal in the default locale: 500 gives "500 B", 1536 gives
		// "1.5 kB", 3145728 gives "3.0 MB".
		if (filesize < 1024)
			return String.format("%d B", filesize);
		if (filesize < 1048576)
			return String.format("%.1f kB", (float) filesize / 1024);
		if (filesize < 1073741824)
			return String.format("%.1f MB", (float) filesize / 1048576);
		return String.format("%.1f GB", (float) filesize / 1073741824);
	}

	/**
	 * 判断wifi是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiEnabled(Context context) {
		// Reports whether the Wi-Fi radio is switched on, not whether it is connected; any
		// exception gives false.
		boolean isEnabled = false;
		try {
			WifiManager wifi;
			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				if (WifiManager.WIFI_STATE_ENABLED == wifi.getWifiState()) {
					isEnabled = true;
				}
			}
		} catch (Exception e) {
		}
		return isEnabled;
	}

	/**
	 * 取得当前手机中安装的应用
	 * 
	 * @param context
	 */
	public static synchronized Map getInstalledApps(Context context) {
		// Static synchronized, so concurrent scans through this class run one at a time. The
		// result maps package names to InstalledApp, and system packages are excluded.
		Map appinfos = new HashMap();
		try {
			PackageManager pm = context.getPackageManager();
			// GET_SIGNATURES is needed so that pInfo.signatures is filled for the signature text
			// below.
			List<PackageInfo> appInfoObjs = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
			for (int i = 0; i < appInfoObjs.size(); i++) {
				PackageInfo pInfo = appInfoObjs.get(i);
				// Apps carrying FLAG_SYSTEM are skipped; updated system apps keep that flag and
				// are skipped too.
				if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) { // 非系统应用
					InstalledApp app = new InstalledApp();
					app.name = pInfo.applicationInfo.loadLabel(pm).toString();
					app.packageName = pInfo.applicationInfo.packageName;
					app.versionCode = pInfo.versionCode;
					app.versionName = pInfo.versionName;
					// Every signature is turned to hex and appended with no separator; a null
					// array leaves the signature field unset.
					Signature[] signatures = pInfo.signatures;
					if (signatures != null) {
						StringBuilder stringBuilder = new StringBuilder();
						for (Signature signature : signatures) {
							stringBuilder.append(HexUtil.toHex(signature.toByteArray()));
						}
						app.signature = stringBuilder.toString();
					}
					// firstInstallTime exists only from API 9, so on API 8 and below the APK
					// file's last-modified time is used for the install date.
					if (android.os.Build.VERSION.SDK_INT <= 8) { // 2.2及以下
						String publicSourceDir = pInfo.applicationInfo.publicSourceDir;
						app.installDate = new SimpleDateFormat("yyyy-MM-dd")
								.format(new Date(
										new File(publicSourceDir)
												.lastModified()));
					} else {
						app.installDate = MarketHelper.formatDate(pInfo.firstInstallTime);
					}
					// The label is trimmed with trimLeadingSpaces before it is stored.
					app.name = MarketHelper.trimLeadingSpaces(app.name);
					String publicSourceDir = pInfo.applicationInfo.publicSourceDir;
					// Size is the APK file length cast to int, so files over 2 GiB would wrap to a
					// negative value; both the text and the number come from that length.
					app.sizeText = formatFileSize(Integer.valueOf((int) new File(
							publicSourceDir).length()));
					app.size = Integer.valueOf((int) new File(publicSourceDir)
							.length());
					appinfos.put(app.packageName, app);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			context.sendBroadcast(new Intent("com.quadanor.market.refresh"));
			return appinfos;
		}
		return appinfos;
	}

	/**
	 * Read from key "apkUrl" in the "url" preferences file; the result is an empty string when
	 * nothing was saved.
	 */
	public static String getApkUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences("url",
				Context.MODE_PRIVATE);
		String downloadUrl = sp.getString("apkUrl", "");
		return downloadUrl;
	}

	public static void saveApkUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences("url",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit().putString("apkUrl", url);
		editor.commit();
	}

	public static boolean isInstallPhone(Context context) {
		SharedPreferences sp = context.getSharedPreferences("url",
				Context.MODE_PRIVATE);
		sp.getBoolean("isInstallPhone", false);
		return false;
	}

	public static void markInstallPhone(Context context) {
		SharedPreferences sp = context.getSharedPreferences("url",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit().putBoolean("isInstallPhone", true);
		editor.commit();
	}

	/**
	 * 获取指定应用的图标
	 * 
	 * @param context
	 * @param packageName
	 */
	public static Drawable getAppIcon(Context context, String packageName) {
		// Returns null when the package is not installed.
		Drawable appicon = null;
		PackageManager pm = context.getPackageManager();
		try {
			appicon = pm.getApplicationIcon(packageName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appicon;
	}

	/**
	 * 启动指定包名的应用
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void launchApp(Context context, String packageName) {
		// getLaunchIntentForPackage returns null for packages without a launcher activity, such as
		// widget-only apps; that case and an empty name show the same toast.
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "无法直接打开该应用,可能原因:该应用为桌面插件!",
						Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(context, "无法直接打开该应用,可能原因:该应用为桌面插件!",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 卸载一个应用程序
	 * 
	 * @param packageName
	 *            要删除的应用程序包名
	 */
	public static void uninstallApp(final Context context, String packageName) {
		// ACTION_DELETE with a package: URI hands off to the system uninstall confirmation; the
		// method returns at once and learns nothing of the outcome.
		if (!TextUtils.isEmpty(packageName)) {
			Uri packageUri = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageUri);
			context.startActivity(uninstallIntent);
		} else {
			Toast.makeText(context, "卸载失败!", Toast.LENGTH_SHORT).show();
		}
	}

	public static AppGroup fetchAppDetail(Context context, String url) {
		Logger.log("35hwm", "url=" + url);
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		applyWapProxy(context, httpClient);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = bufferedReader.readLine();
				while (line != null) {
					builder.append(line);
					line = bufferedReader.readLine();
				}
				bufferedReader.close();
				String result = builder.toString();
				// A body that is the literal text "null" means there is no detail and returns
				// null, as do a non-200 status and any exception.
				if (result.equals("null")) {
					return null;

				} else {
					AppGroup apps = new AppGroup();
					JSONObject jsonObject = (JSONObject) new JSONTokener(result)
							.nextValue();
					apps.title = jsonObject.getString("intro");
					// picture and resource go into the parallel lists apps and links at the same
					// index; a missing key adds an empty string, so the lists stay aligned.
					JSONArray jsonArray = jsonObject.getJSONArray("screenshot");
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject appobject = (JSONObject) jsonArray.opt(j);
						apps.apps.add(getJsonString(appobject,
								"picture"));
						apps.links
								.add(getJsonString(appobject, "resource"));
					}
					return apps;
				}
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the body with its line breaks removed, since readLine drops them and nothing re-adds
	 * them. A "null" body, a non-200 status or any exception gives null.
	 */
	public static String fetchText(Context context, String url) {
		String text = null;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		applyWapProxy(context, httpClient);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = bufferedReader.readLine();
				while (line != null) {
					builder.append(line);
					line = bufferedReader.readLine();
				}
				bufferedReader.close();
				String result = builder.toString();
				if (result.equals("null")) {
					text = null;
				} else {
					text = result;
				}
			} else {
				text = null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			text = null;
		} catch (IOException e) {
			e.printStackTrace();
			text = null;
		} catch (Exception e) {
			text = null;
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * 根据地址获取相应的应用列表
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static ArrayList fetchAppList(Context context, String url)
			throws IOException, JSONException {
		// Unlike most fetchers here, IOException and JSONException reach the caller; null comes
		// back for a non-200 status or a "null" body.
		ArrayList list = null;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				5000);
		HttpConnectionParams.setSoTimeout(httpParameters,
				5000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		applyWapProxy(context, httpClient);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine()
				.getStatusCode();
		// The cache check runs before the status check. The header's toString is "Last-Modified:
		// <date>", so the substring keeps everything after the colon, including the leading space.
		Header[] headers = httpResponse.getHeaders("Last-Modified");
		if (headers.length > 0) {
			String lastVistTime = headers[0].toString();
			String value = lastVistTime.substring("Last-Modified:"
					.length(), lastVistTime.length());
			String temp = DatabaseManager2.getInstance(context)
					.getLastVisitTime(url);
			// isDateBefore returns true when the stored time is empty, "0" or unparseable, so
			// those cases always read the network body. Otherwise a server date that is not newer
			// serves the file cache without reading the response body; an empty cache falls
			// through to the network.
			if (!isDateBefore(temp, value)) {
				String cache = FileMember.getInstance(context).getCache(url);
				if (!TextUtils.isEmpty(cache)) {
					return parseAppList(new JSONObject(cache));
				}
			}
			// The new time is saved before the body is read, so if reading or parsing then fails,
			// the next call sees matching times and serves whatever cache already exists.
			DatabaseManager2.getInstance(context).saveVisitTime(url,
					value);
		}
		if (statusCode == HttpStatus.SC_OK) {
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(httpResponse.getEntity()
							.getContent()));
			String line = bufferedReader.readLine();
			while (line != null) {
				builder.append(line);
				line = bufferedReader.readLine();
			}
			bufferedReader.close();
			String result = builder.toString();
			if (result.equals("null")) {
				return null;
			} else {
				// The raw body is cached under the URL before parsing, so a later cache hit
				// re-parses the same text through parseAppList.
				FileMember.getInstance(context).putCache(url, result);
				list = new ArrayList();
				LabeledRange range = new LabeledRange();
				JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
				// pages and total must be present, and numeric for the Integer.valueOf calls
				// below, or the call throws.
				pageCount = jsonObject.getString("pages");
				totalCount = jsonObject.getString("total");
				range.label = url;
				range.start = Integer.valueOf(totalCount);
				range.end = Integer.valueOf(pageCount);
				range.label ="";
				range.start = 0;
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// Items are read with the same keys as parseAppList, so a cache hit and a fresh
				// fetch produce the same AppInfo fields.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject appobject = (JSONObject) jsonArray.opt(i);
					AppInfo fileInfo = new AppInfo();
					fileInfo.id = getJsonString(appobject, "id");
					fileInfo.iconUrl = getJsonString(appobject,
							"icon");
					fileInfo.downloadUrl = getJsonString(appobject,
							"address");
					fileInfo.version = getJsonString(appobject,
							"version");
					fileInfo.versionCode = getJsonInt(appobject,
							"versioncode");
					fileInfo.type = getJsonString(appobject,
							"type");
					fileInfo.size = getJsonString(appobject,
							"size");
					fileInfo.title = getJsonString(appobject,
							"topic_cn");
					fileInfo.seeCount = getJsonString(appobject,
							"see");
					fileInfo.rating = getJsonString(appobject,
							"star");
					fileInfo.packageName = getJsonString(appobject,
							"package");
					fileInfo.pictureWeb = getJsonString(appobject,
							"picture_web");
					fileInfo.sortName = getJsonString(appobject, "sort_name");
					fileInfo.minSdkVersion = getJsonInt(appobject, "systemcode");
					fileInfo.upTime = getJsonInt(appobject, "uptime");
					list.add(fileInfo);
				}
			}
		} else {
			list = null;
		}
		return list;
	}

	/**
	 * 查询本机已安装应用的可用更新
	 * 
	 * @return
	 */
	public static ArrayList fetchNativeUpdates() {
		// Posts every non-excluded installed app as native_apps and expects a JSON array of
		// available updates. The timeouts are 50 and 100 seconds, far longer than elsewhere, and
		// any failure returns null.
		HttpPost httpPost = new HttpPost("http://setup.appstore.example/newappupdate/");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String param = buildNativeAppsParam();
		nameValuePairs.add(new BasicNameValuePair("native_apps", param));
		ArrayList<AppInfo> list = null;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout", 50000);
			httpClient.getParams().setParameter("http.socket.timeout", 100000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Logger.log("tag", "tree httpResponse code:"
					+ httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				list = new ArrayList();
				String result = EntityUtils.toString(httpResponse.getEntity());
				// A response that is not a JSON array fails the cast, which the catch turns into
				// null.
				JSONArray jsonArray = (JSONArray) new JSONTokener(result)
						.nextValue();
				for (int i = 0; i < jsonArray.length(); i++) {
					AppInfo appInfo = new AppInfo();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					appInfo.packageName = getJsonString(jsonObject, "package");
					appInfo.version = getJsonString(jsonObject, "version");
					appInfo.versionCode = getJsonInt(jsonObject, "versioncode");
					appInfo.downloadUrl = getJsonString(jsonObject, "url");
					appInfo.iconUrl = getJsonString(jsonObject, "icon");
					appInfo.size = getJsonString(jsonObject, "size");
					appInfo.title = getJsonString(jsonObject, "topic_cn");
					appInfo.type = getJsonString(jsonObject, "type");
					appInfo.id = getJsonString(jsonObject, "id");
					appInfo.rating = getJsonString(jsonObject, "star");
					appInfo.summary = getJsonString(jsonObject, "update_info");
					// uptime is read twice: as text into date and as an int into upTime, which
					// becomes -1 when the value is not numeric.
					appInfo.date = getJsonString(jsonObject, "uptime");
					appInfo.minSdkVersion = getJsonInt(jsonObject, "systemcode");
					appInfo.upTime = getJsonInt(jsonObject, "uptime");
					list.add(appInfo);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			Logger.log("tag", "catch a exp:" + e.toString());
			list = null;
		}
		return list;
	}

	/**
	 * Each app becomes "package|versionCode;", e.g. two apps give "com.a|3;com.b|12;". Order
	 * follows the map's iteration, and an empty map gives an empty string. Entries come from
	 * MyApplication.loadAppInfos and are cast to InstalledApp.
	 */
	private static String buildNativeAppsParam() {
		StringBuilder builder = new StringBuilder();
		MyApplication myApplication = MyApplication.getInstance();
		Map appInfos = myApplication.loadAppInfos();
		Iterator iterator = appInfos.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry entry = (Entry) iterator.next();
			InstalledApp installedApp = (InstalledApp) appInfos.get(entry
					.getKey());
			if (!installedApp.excluded) {
				builder.append(installedApp.packageName + "|"
						+ String.valueOf(installedApp.versionCode) + ";");
			}
		}
		return builder.toString();
	}

	/**
	 * Parses a cached list body. It requires a data array and throws JSONException without one,
	 * while item fields fall back to "" or -1; pageCount and totalCount are not touched.
	 */
	public static ArrayList parseAppList(JSONObject result)
			throws JSONException {
		ArrayList list = new ArrayList();
		JSONArray jsonArray = result.getJSONArray("data");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject appobject = (JSONObject) jsonArray.opt(i);
			AppInfo fileInfo = new AppInfo();
			fileInfo.id = getJsonString(appobject, "id");
			fileInfo.iconUrl = getJsonString(appobject, "icon");
			fileInfo.downloadUrl = getJsonString(appobject,
					"address");
			fileInfo.version = getJsonString(appobject,
					"version");
			fileInfo.versionCode = getJsonInt(appobject,
					"versioncode");
			fileInfo.type = getJsonString(appobject,
					"type");
			fileInfo.size = getJsonString(appobject,
					"size");
			fileInfo.title = getJsonString(appobject,
					"topic_cn");
			fileInfo.seeCount = getJsonString(appobject,
					"see");
			fileInfo.rating = getJsonString(appobject,
					"star");
			fileInfo.packageName = getJsonString(appobject,
					"package");
			fileInfo.pictureWeb = getJsonString(appobject,
					"picture_web");
			fileInfo.sortName = getJsonString(appobject, "sort_name");
			fileInfo.minSdkVersion = getJsonInt(appobject, "systemcode");
			fileInfo.upTime = getJsonInt(appobject, "uptime");
			list.add(fileInfo);
		}
		return list;
	}

	/**
	 * Same Last-Modified and file-cache flow as fetchAppList, but items take their version from
	 * edition_name and edition_code, and the page numbers go into the returned RecommendResult.
	 */
	public static RecommendResult fetchRecommendPage(Context context,
			String url) throws IOException, JSONException {
		RecommendResult list = null;
		RecommendResult result = new RecommendResult();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				5000);
		HttpConnectionParams.setSoTimeout(httpParameters,
				5000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		applyWapProxy(context, httpClient);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine()
				.getStatusCode();
		Header[] headers = httpResponse.getHeaders("Last-Modified");
		if (headers.length > 0) {
			// As in fetchAppList, the substring keeps the date text after the header name and
			// colon, and it is compared with the time stored for this URL.
			String lastVistTime = headers[0].toString();
			String value = lastVistTime.substring("Last-Modified:"
					.length(), lastVistTime.length());
			String temp = DatabaseManager2.getInstance(context)
					.getLastVisitTime(url);
			if (!isDateBefore(temp, value)) {
				String cache = FileMember.getInstance(context).getCache(url);
				if (!TextUtils.isEmpty(cache)) {
					list = parseRecommendPage(new JSONObject(cache));
					return list;
				}
			}
			DatabaseManager2.getInstance(context).saveVisitTime(url,
					value);
		}
		if (statusCode == HttpStatus.SC_OK) {
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(httpResponse.getEntity()
							.getContent()));
			String line = bufferedReader.readLine();
			while (line != null) {
				builder.append(line);
				line = bufferedReader.readLine();
			}
			bufferedReader.close();
			String resArg = builder.toString();
			if (resArg.equals("null")) {
				return null;
			} else {
				FileMember.getInstance(context).putCache(url, resArg);
				ArrayList array = new ArrayList();
				JSONObject jsonObject = (JSONObject) new JSONTokener(resArg)
						.nextValue();
				// totalpage and current must be numeric strings, or Integer.valueOf throws
				// NumberFormatException, which is not caught here. totalpage is also passed to
				// MyApplication.setDownloadLimit, on this path and on the cache path.
				String totalpage = jsonObject.getString("totalpage");
				result.currentPage = Integer.valueOf(jsonObject.getString("current"));
				result.pageCount = Integer.valueOf(totalpage);
				MyApplication.getInstance().setDownloadLimit(
						Integer.valueOf(totalpage));
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject appobject = (JSONObject) jsonArray.opt(i);
					AppInfo fileInfo = new AppInfo();
					fileInfo.iconUrl = getJsonString(appobject,
							"icon");
					fileInfo.downloadUrl = getJsonString(appobject,
							"address");
					fileInfo.version = getJsonString(appobject,
							"edition_name");
					fileInfo.versionCode = getJsonInt(appobject,
							"edition_code");
					fileInfo.size = getJsonString(appobject,
							"size");
					fileInfo.title = getJsonString(appobject,
							"topic_cn");
					fileInfo.packageName = getJsonString(appobject,
							"package");
					fileInfo.id = getJsonString(appobject, "id");
					fileInfo.type = getJsonString(appobject,
							"type");
					fileInfo.rating = getJsonString(appobject,
							"star");
					fileInfo.seeCount = getJsonString(appobject,
							"see");
					fileInfo.minSdkVersion = getJsonInt(appobject, "systemcode");
					fileInfo.upTime = getJsonInt(appobject, "uptime");
					array.add(fileInfo);
				}
				result.apps = array;
				list = result;
			}
		} else {
			String msg = "statusCode == " + statusCode + " :" + url;
			list = null;
		}
		return list;
	}

	/**
	 * Rebuilds a RecommendResult from a cached body using the same keys and the same
	 * setDownloadLimit call as the network path.
	 */
	private static RecommendResult parseRecommendPage(JSONObject result) throws JSONException {
		RecommendResult recommendResult = new RecommendResult();
		ArrayList list;
		String totalpage = result.getString("totalpage");
		recommendResult.currentPage = Integer.valueOf(result.getString("current"));
		recommendResult.pageCount = Integer.valueOf(totalpage);
		MyApplication.getInstance().setDownloadLimit(Integer.valueOf(totalpage));
		JSONArray jsonArray = result.getJSONArray("data");
		list = new ArrayList();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject appobject = (JSONObject) jsonArray.opt(i);
			AppInfo fileInfo = new AppInfo();
			fileInfo.iconUrl = getJsonString(appobject, "icon");
			fileInfo.downloadUrl = getJsonString(appobject, "address");
			fileInfo.version = getJsonString(appobject, "edition_name");
			fileInfo.versionCode = getJsonInt(appobject, "edition_code");
			fileInfo.size = getJsonString(appobject, "size");
			fileInfo.title = getJsonString(appobject, "topic_cn");
			fileInfo.packageName = getJsonString(appobject, "package");
			fileInfo.id = getJsonString(appobject, "id");
			fileInfo.type = getJsonString(appobject, "type");
			fileInfo.rating = getJsonString(appobject, "star");
			fileInfo.seeCount = getJsonString(appobject, "see");
			fileInfo.minSdkVersion = getJsonInt(appobject, "systemcode");
			fileInfo.upTime = getJsonInt(appobject, "uptime");
			list.add(fileInfo);
		}
		recommendResult.apps = list;
		return recommendResult;
	}

	/**
	 * A missing key gives an empty string; org.json turns non-string values into their text, e.g.
	 * the number 5 becomes "5".
	 */
	private static String getJsonString(JSONObject jsonObject, String name) {
		String result = "";
		try {
			result = jsonObject.getString(name);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * -1 means missing or not numeric, so a real -1 cannot be told apart. getInt also accepts
	 * numeric strings such as "12" and truncates doubles.
	 */
	private static int getJsonInt(JSONObject jsonObject, String name) {
		int result = -1;
		try {
			result = jsonObject.getInt(name);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Returns a builder that opens MarketActivity and clears itself when tapped; callers add a
	 * title and text before building.
	 */
	public static NotificationCompat.Builder createBaseNotification(
			Context context) {
		NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context);
		notiBuilder.setWhen(System.currentTimeMillis())
				.setContentIntent(createMarketPendingIntent(context))
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setAutoCancel(true).setOngoing(false)
				.setSmallIcon(R.drawable.logo);
		return notiBuilder;
	}

	/**
	 * Cancels by the string's hashCode, the same id scheme as the download notifications, so
	 * passing a download's apkPath removes its notification; empty input is only logged.
	 */
	public static void cancelNotification(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			Log.e("Error",
					"this is have happen error clear Notifycation null Point");
		} else {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
			.cancel(pkg.hashCode());
		}
	}

	/**
	 * 根据地址获取单个应用的信息
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static AppInfo fetchAppInfo(Context context, String url)
			throws IOException, JSONException {
		// Single-object form of the list parsing, using the same keys. Exceptions propagate, and a
		// "null" body or a non-200 status returns null.
		AppInfo appInfo = null;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				5000);
		HttpConnectionParams.setSoTimeout(httpParameters,
				5000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		applyWapProxy(context, httpClient);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(httpResponse.getEntity()
							.getContent()));
			String line = bufferedReader.readLine();
			while (line != null) {
				builder.append(line);
				line = bufferedReader.readLine();
			}
			bufferedReader.close();
			String result = builder.toString();
			if (result.equals("null")) {
				appInfo = null;
			} else {
				JSONObject jsonObject = new JSONObject(result);
				appInfo = new AppInfo();
				appInfo.id = getJsonString(jsonObject, "id");
				appInfo.iconUrl = getJsonString(jsonObject, "icon");
				appInfo.downloadUrl = getJsonString(jsonObject, "address");
				appInfo.version = getJsonString(jsonObject, "version");
				appInfo.versionCode = getJsonInt(jsonObject, "versioncode");
				appInfo.type = getJsonString(jsonObject, "type");
				appInfo.size = getJsonString(jsonObject, "size");
				appInfo.title = getJsonString(jsonObject, "topic_cn");
				appInfo.seeCount = getJsonString(jsonObject, "see");
				appInfo.rating = getJsonString(jsonObject, "star");
				appInfo.packageName = getJsonString(jsonObject, "package");
				appInfo.pictureWeb = getJsonString(jsonObject, "picture_web");
				appInfo.sortName = getJsonString(jsonObject, "sort_name");
				appInfo.minSdkVersion = getJsonInt(jsonObject, "systemcode");
				appInfo.upTime = getJsonInt(jsonObject, "uptime");
			}
		} else {
			appInfo = null;
		}
		return appInfo;
	}

	/**
	 * 保存wifi设置
	 */
	public static void saveWifiSetting(Context context, boolean audoInstAuth) {
		// Writes key "wifi" in the "settings" file, the value isWifiSettingOn reads.
		Context context2 = context;
		boolean hasPlugStatus = audoInstAuth;
		SharedPreferences sp = context2.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit().putBoolean("wifi", hasPlugStatus);
		editor.commit();
	}

	/**
	 * Key "install" in "settings", defaulting to on when never saved; saveInstallSetting writes
	 * the same key.
	 */
	public static boolean isInstallSettingOn(Context context) {
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		boolean isNewVersion = sp.getBoolean("install", true);
		return isNewVersion;
	}

	public static void saveInstallSetting(Context context, boolean audoInstAuth) {
		Context context2 = context;
		boolean hasPlugStatus = audoInstAuth;
		SharedPreferences sp = context2.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit().putBoolean("install", hasPlugStatus);
		editor.commit();
	}

	/**
	 * Key "delete" in "settings", defaulting to off; saveDeleteSetting writes the same key.
	 */
	public static boolean isDeleteSettingOn(Context context) {
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		boolean isNewVersion = sp.getBoolean("delete", false);
		return isNewVersion;
	}

	public static void saveDeleteSetting(Context context, boolean audoInstAuth) {
		Context context2 = context;
		boolean hasPlugStatus = audoInstAuth;
		SharedPreferences sp = context2.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit().putBoolean("delete", hasPlugStatus);
		editor.commit();
	}

	/**
	 * Key "notiy" in "settings", defaulting to on; saveNotifySetting writes this exact key, so the
	 * two must change together.
	 */
	public static boolean isNotifySettingOn(Context context) {
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		boolean isNewVersion = sp.getBoolean("notiy", true);
		return isNewVersion;
	}

	public static void saveNotifySetting(Context context, boolean audoInstAuth) {
		Context context2 = context;
		boolean hasPlugStatus = audoInstAuth;
		SharedPreferences sp = context2.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit().putBoolean("notiy", hasPlugStatus);
		editor.commit();
	}

	/**
	 * Runs ShowKeyboardTask for the view 300 ms later on the Timer's own thread, not the UI
	 * thread; each call creates another Timer.
	 */
	public static void hideViewDelayed(final View view) {
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(view), 300);
	}

	/**
	 * Does nothing unless the view is attached to a window, because a null window token gives
	 * nothing to hide the keyboard from.
	 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager mInputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != view && view.getWindowToken() != null) {
			mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					0);
		}
	}

	/**
	 * A null argument falls back to a fixed default date string; text that does not fit yyyy-MM-dd
	 * returns null. The pattern accepts single-digit months and days.
	 */
	public static Date parseDate(String date) {
		Date result = null;
		if (date == null) {
			date = "2013-1-1";
		}
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		try {
			result = formater.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns true when the stored date is empty, "0", unparseable, or earlier than date1; the
	 * fetchers treat true as a reason to read the network body. Both strings go through the
	 * deprecated Date(String) parser, which accepts HTTP-style dates.
	 */
	public static boolean isDateBefore(String date, String date1) {
		boolean value = true;
		try {
			if (!TextUtils.isEmpty(date)) {
				if (!date.equals("0")) {
					Date arg = new Date(date);
					value = arg.before(new Date(date1));
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 取得指定已安装应用的信息
	 * 
	 * @param context
	 * @param packageName
	 */
	public static InstalledApp getInstalledAppInfo(Context context,
			String packageName) {
		// Always returns an object. For an unknown package the NameNotFoundException leaves it
		// with only the fields filled before the failing lookup; an empty source directory gives
		// the fixed text "1M" and size 1024.
		InstalledApp appinfo = new InstalledApp();
		PackageManager pm = context.getPackageManager();
		try {
			appinfo.name = pm
					.getApplicationInfo(packageName, 0)
					.loadLabel(pm)
					.toString();
			appinfo.versionCode = pm
					.getPackageInfo(packageName, 0).versionCode;
			appinfo.versionName = pm
					.getPackageInfo(packageName, 0).versionName;
			String publicSourceDir = pm.getApplicationInfo(
					packageName, 0).publicSourceDir;
			if (TextUtils.isEmpty(publicSourceDir)) {
				appinfo.sizeText = "1M";
				appinfo.size = 1024;
			} else {
				appinfo.sizeText = formatFileSize(Integer.valueOf((int) new File(
						publicSourceDir).length()));
				appinfo.size = Integer.valueOf((int) new File(
						publicSourceDir).length());
			}
			return appinfo;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return appinfo;
		}
	}

	/**
	 * Tries the system installer activity by explicit class with request code 100. If that throws,
	 * for instance because the context is not an Activity or that activity is absent, it retries
	 * with a generic ACTION_VIEW intent, and finally calls plain startActivity.
	 */
	public static void installApkWithoutNewTask(Context context, String apkPath) {
		Intent intent1, intent2;
		intent1 = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(apkPath));
		intent1.setDataAndType(uri,
				"application/vnd.android.package-archive");
		// Only the generic intent carries the read-URI grant; the explicit installer intent is
		// sent without it.
		intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent2 = new Intent();
		intent2.setClassName("com.android.packageinstaller",
				"com.android.packageinstaller.PackageInstallerActivity");
		intent2.setDataAndType(uri,
				"application/vnd.android.package-archive");
		try {
			((Activity) context).startActivityForResult(intent2, 100);
			Logger.log("star", "installDownload~~~~~~~~~~~~~~~~~~~");
		} catch (Exception e) {
			Logger.log("tag", "have a catch exception" + e.toString());
			try {
				((Activity) context).startActivityForResult(intent1, 100);
			} catch (Exception e1) {
				Logger.log("tag", "have a catch exception2" + e.toString());
				context.startActivity(intent1);
			}
		}

	}

	/**
	 * Same fallback chain as installApkWithoutNewTask, but the generic intent carries
	 * FLAG_ACTIVITY_NEW_TASK. Android requires that flag when startActivity is called from a
	 * non-Activity context, the usual way to reach the last fallback.
	 */
	public static void installApk(Context context, String apkPath) {
		Intent intent1, intent2;
		intent1 = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(apkPath));
		intent1.setDataAndType(uri,
				"application/vnd.android.package-archive");
		intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2 = new Intent();
		intent2.setClassName("com.android.packageinstaller",
				"com.android.packageinstaller.PackageInstallerActivity");
		intent2.setDataAndType(uri,
				"application/vnd.android.package-archive");
		try {
			((Activity) context).startActivityForResult(intent2, 100);
			Logger.log("star", "installDownload~~~~~~~~~~~~~~~~~~~");
		} catch (Exception e) {
			Logger.log("tag", "have a catch exception" + e.toString());
			try {
				((Activity) context).startActivityForResult(intent1, 100);
			} catch (Exception e1) {
				Logger.log("tag", "have a catch exception2" + e.toString());
				context.startActivity(intent1);
			}
		}

	}
}
