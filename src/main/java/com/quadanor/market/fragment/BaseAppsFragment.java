/*
 * Loads paged app lists over HTTP for the market's fragments and passes download requests through
 * network and Wi‑Fi checks to the application object. fetchAppList compares the server's
 * Last-Modified header with a time stored per URL, serves a file-cached body when that is still
 * current, and can drop entries for packages already known to MyApplication through
 * filterInstalledApps. As a side effect it records pages, total and current for the subclass. Each
 * download method applies the same gate: no connection shows a toast, the Wi‑Fi case shows a toast
 * or dialog, and otherwise MyApplication starts the task. Subclasses must assign context and app
 * before any of these run.
 */
package com.quadanor.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.FileMember;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.views.MessageDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseAppsFragment extends Fragment {

    protected Context context;
    protected MyApplication app; //程序实例
    protected DatabaseManager2 taskStore; //数据库
    /**
     * Holds the most recently shown confirm or retry dialog; each new dialog replaces the
     * reference.
     */
    MessageDialog dialog;
    /**
     * Page counters set by the last fetchAppList that parsed a response; current keeps its
     * previous value when the response has no non-null "current".
     */
    public int total;
    public int pages;
    public int current;

    /**
     * 是否过滤已安装应用
     */
    boolean filterInstalled=false;

    /**
     * 过滤已安装应用
     */
    private JSONObject filterInstalledApps(String url,JSONObject result) {

        // Works on a copy built from result's string form, so the caller's object is never
        // changed. Returns null for null input or on any JSONException, such as a missing "data"
        // array or an entry without "package".
        JSONObject json=null;

        if(result==null) {
            return null;
        }

        try {


            json=new JSONObject(result.toString());
            JSONArray data = json.getJSONArray("data");

            if (data != null) {

                //已安装应用检测
                boolean cache=false;

                // Keeps only entries for which MyApplication has no InstalledApp; cache records
                // whether at least one entry was dropped.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    String pkg = obj.getString("package");
                    InstalledApp appInfo = MyApplication.getInstance().getAppInfo(pkg);
                    if (appInfo == null) {
                        jsonArray.put(data.get(i));
                    } else {
                        cache=true;
                    }
                }


                json.put("data", jsonArray);

                // The filtered copy overwrites the cached body for url only when something was
                // removed. For example, 10 entries with 2 installed leave 8 in both the returned
                // object and the cache.
                if(cache) {
                    FileMember.getInstance(context).putCache(url, json.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            json=null;
        }

        return json;
    }

    /**
     * 挂载远程应用数据
     *
     * @param context
     */
    public final ArrayList fetchAppList(Context context, String urlString) throws java.io.IOException, JSONException {

        DefaultHttpClient client;//定义一个HttpClient类型的变量,用于执行request
        HttpGet httpRequest;//定义一个HttpGet类型的变量，用于执行get请求
        ArrayList appList = null;
        // Connect and read timeouts are both limited to 5000 ms.
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
        HttpConnectionParams.setSoTimeout(params, 5 * 1000);

        client = new DefaultHttpClient(params);//初始化HttpClient

        httpRequest = new HttpGet(urlString);
        HttpResponse httpResponse;//定义一个HttpResponse类型的变量
        JSONObject json = null;


        MarketHelper.applyWapProxy(context, client);


        try {
            httpResponse = client.execute(httpRequest);
            int response = httpResponse.getStatusLine().getStatusCode();

            // When the stored time for this URL is not before the server's Last-Modified, the
            // cached body is used and the response body is never read.
            Header[] sIfModified = httpResponse.getHeaders("Last-Modified");
            if (sIfModified.length > 0) {
                String tt = sIfModified[0].toString();


                // Removes the header name and colon from the header's string form; whatever
                // follows, including any leading space, is stored and compared as is.
                String lastModified = tt.substring("Last-Modified:".length(), tt.length());
                String last = DatabaseManager2.getInstance(context).getLastVisitTime(urlString);

                if (!MarketHelper.isDateBefore(last, lastModified)) {
                    String result = FileMember.getInstance(context).getCache(urlString);
                    if (!TextUtils.isEmpty(result)) {
                        json = new JSONObject(result);
                        pages=Integer.valueOf(json.getString("pages"));
                        total=Integer.valueOf(json.getString("total"));
                        if(!json.isNull("current")) {
                            current=Integer.valueOf(json.getString("current"));
                        }


                        // A filtered cache hit returns only if filtering succeeded. If
                        // filterInstalledApps returns null, or the cache is empty, control falls
                        // through and the response body is read instead.
                        if(!this.filterInstalled) {
                            appList = MarketHelper.parseAppList(json);
                            return appList;
                        }
                        else{
                            JSONObject jsonObject=filterInstalledApps(urlString,json);
                            if(jsonObject!=null) {
                                appList = MarketHelper.parseAppList(jsonObject);
                                return appList;
                            }
                        }
                    }
                }
                // Reached only when the cache was not returned, so the stored time advances only
                // when the fresh body is about to be used.
                DatabaseManager2.getInstance(context).saveVisitTime(urlString, lastModified);
            }

            // Without a usable cache, only status 200 yields a list; any other status returns
            // null.
            if (response == 200) {
                StringBuilder builder = new StringBuilder();

                // Decoded with the platform default charset, and lines are joined without their
                // separators.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }

                reader.close();
                String result = builder.toString();
                if (!TextUtils.isEmpty(result)) {

                    // The raw body is cached before filtering. If filterInstalledApps then removes
                    // entries, it overwrites this cache entry with the filtered JSON.
                    FileMember.getInstance(context).putCache(urlString, result);
                    // The cast throws ClassCastException when the body is a JSON array or bare
                    // value; the catch below rethrows it unchanged.
                    json = (JSONObject) new JSONTokener(result).nextValue();
                    if(this.filterInstalled) {

                        JSONObject jsonObject=filterInstalledApps(urlString,json);
                        if(jsonObject!=null) {
                            json=jsonObject;
                        }
                    }

                    pages=Integer.valueOf(json.getString("pages"));
                    total=Integer.valueOf(json.getString("total"));
                    if(!json.isNull("current")) {
                        current=Integer.valueOf(json.getString("current"));
                    }


                    appList = MarketHelper.parseAppList(json);
                }
            }

        } catch (Throwable tr) {
            // Rethrows the original throwable, checked or not, so callers see the real IOException
            // or JSONException rather than a wrapper.
            throw BaseAppsFragment.<RuntimeException>sneakyThrow(tr);
        }

        return appList;
    }


    private void showToast() {
        Toast.makeText(context, R.string.download_pause_wifi_setting_be_on, Toast.LENGTH_SHORT).show();
    }

    public final void startDownload(DownloadInfo task) {
        // Three outcomes. With no connection, the no-network toast is shown. If isWifiSettingOn is
        // true but isWifiEnabled is false, the Wi‑Fi toast is shown and nothing is queued.
        // Otherwise the application starts the task.
        if (MarketHelper.isNetworkConnected(this.context)) {
            if (MarketHelper.isWifiSettingOn(this.context)) {
                if (MarketHelper.isWifiEnabled(this.context)) {
                    app.startDownload(task);
                } else {
                    showToast();
                }
            } else {
                if (MarketHelper.isNetworkConnected(this.context)) {
                    app.startDownload(task);
                }
            }
        } else {
            Toast.makeText(this.context, R.string.download_pause_no_network, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 再次确认
     *
     * @param task
     */
    public final void confirmDownload(DownloadInfo task) {
        if (MarketHelper.isNetworkConnected(this.context)) {
            if (MarketHelper.isWifiSettingOn(this.context)) {
                if (MarketHelper.isWifiEnabled(this.context)) {
                    app.startDownload(task);
                } else {
                    String text = getString(R.string.wifi_network_enabled);
                    // Unlike startDownload, the Wi‑Fi case opens a confirm dialog handled by
                    // BaseAppsDismissListener, and the task is not started here.
                    dialog = new MessageDialog(context).showConfirm(R.string.action_confirm, text, new BaseAppsDismissListener(this), false);
                    dialog.show();
                }
            } else {
                if (MarketHelper.isNetworkConnected(this.context)) {
                    app.startDownload(task);
                }
            }
        } else {
            Toast.makeText(this.context, R.string.download_pause_no_network, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 下载队列
     *
     * @param task
     */
    public final void queueDownload(DownloadInfo task) {
        if (MarketHelper.isNetworkConnected(this.context)) {
            if (MarketHelper.isWifiSettingOn(this.context)) {
                if (MarketHelper.isWifiEnabled(this.context)) {
                    app.startDownload(task);
                } else {

                    // A task already flagged networkPause gets the retry dialog. Any other task is
                    // set to loadStatus 2, added to the application's downloads and saved to the
                    // database, so it is recorded without starting.
                    if (task.networkPause) {
                        showRetryDialog();
                    } else {
                        showToast();
                        task.loadStatus = 2;
                        app.addDownload(task);
                        DatabaseManager2.getInstance(context).saveDownloadInfo(task);
                    }


                }
            } else {
                if (MarketHelper.isNetworkConnected(this.context)) {
                    app.startDownload(task);
                }
            }
        } else {
            Toast.makeText(this.context, R.string.download_pause_no_network, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 重试下载
     *
     * @param task
     */
    public final void retryDownload(DownloadInfo task) {

        if (MarketHelper.isNetworkConnected(this.context)) {
            if (MarketHelper.isWifiSettingOn(this.context)) {
                if (MarketHelper.isWifiEnabled(this.context)) {
                    app.startDownload(task);
                } else {
                    // In the Wi‑Fi case the retry dialog is shown instead of a toast, and the task
                    // is left as it is.
                    showRetryDialog();
                }
            } else {
                if (MarketHelper.isNetworkConnected(this.context)) {
                    app.startDownload(task);
                }
            }
        } else {
            Toast.makeText(this.context, R.string.download_pause_no_network, Toast.LENGTH_SHORT).show();
        }

    }


    public final void removeTask(DownloadInfo task) {
        // Removal only pauses the task through the application.
        app.pauseDownload(task);//暂停
    }

    public final void sendDownloadBroadcast(DownloadInfo task) {
        if (task.networkPause) {
            task.networkPause = false;
        }
        app.pauseDownload(task);


        // Announces the pause with type 3 and the APK path; DiscoveryFragment$MyReceiver forwards
        // that type unchanged to notifyProgress.
        Intent mIntent2 = new Intent("com.download.activities.Download");
        mIntent2.putExtra("type", 3);
        mIntent2.putExtra("url", task.apkPath);
        context.sendBroadcast(mIntent2);
    }


    /*
    * 显示重试对话框
    *
    * */
    private void showRetryDialog() {
        dialog = new MessageDialog(context).showConfirm(R.string.action_confirm, getString(R.string.download_pause_no_wifi), new BaseAppsDialogDismissListener(this), false);
        dialog.show();
    }

    public void requeueTask(DownloadInfo task) {
        // One entry with key 0 mapped to task.loadLength, passed with task.loadStatus to the
        // store. taskStore must be assigned before this is called.
        Map startPositions = new HashMap();

        startPositions.put(0, task.loadLength);

        task.networkPause = false;
        app.addDownload(task);

        taskStore.updateDownloadThreads(task, startPositions, task.loadStatus);
    }

    /**
     * 原样抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the unchecked cast does no runtime check and the original throwable
        // propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

}
