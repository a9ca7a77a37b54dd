/*
 * Service that downloads and installs a new build of the market app. An "action_upgrade_market"
 * intent, e.g. from startUpgrade, starts a DownloadThread once a non-loopback address is found.
 * downloadFile streams the file and reports start, progress, done or error codes to the handler
 * through sendStatus. showNotification draws the progress, prompt and finished states. An
 * "action_install_market" intent opens the system installer on the file at apkPath plus ".apk".
 */
package com.quadanor.market;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MarketHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class UpdateAppService extends Service {

    Context context;
    String downloadUrl;
    /**
     * Codes that sendStatus places in Message.what for the handler.
     */
    final int STATE_ERROR = -1;
    final int STATE_START = 0;
    final int STATE_PROGRESS = 1;
    final int STATE_DONE = 2;
    /**
     * Set by downloadFile: totalLength comes from the response Content-Length, and downloadedBytes
     * is summed over each read.
     */
    int downloadedBytes;
    int totalLength;
    long startTime;

    /**
     * Starts true, and the first upgrade request sets it false. While it stays false, later
     * upgrade requests return at once without starting a second thread.
     */
    boolean downloading = true;
    boolean finished = false;

    private Handler handler = new UpdateHandler2(this);
    /**
     * Path on external storage without an extension; the install action appends ".apk".
     */
    public static final String apkPath = Environment.getExternalStorageDirectory() + File.separator + "QuadaNorMarket";

    /**
     * Returns the first non-loopback address across all interfaces, or null when there is none or
     * listing fails. onStartCommand uses it only as a check that some network is up.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                        return inetAddress.getHostAddress().toString();
                }
            }
        } catch (SocketException ex) {
            return null;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops the service and returns START_STICKY_COMPATIBILITY, as does a
        // repeated upgrade request; every other path returns START_REDELIVER_INTENT.
        int flag = START_STICKY_COMPATIBILITY;
        if (intent == null) {
            stopSelf();
        } else {

            String action = intent.getAction();
            Logger.debug("star", "action" + action);
            if ("action_upgrade_market".equals(action)) {

                if (!downloading) {
                    Logger.debug("star", "arleay download");
                    return flag;
                }

                downloading = false;

                Logger.debug("star", "start downloding");

                // Must be set before downloadFile and showNotification run, since both read this
                // field.
                context = getApplicationContext();

                String ip = getLocalIpAddress();

                // E.g. a device with only the loopback interface up gets null here and an error
                // status, and no thread starts.
                if (!TextUtils.isEmpty(ip)) {

                    new DownloadThread(this, intent).start();

                } else {
                    sendStatus(STATE_ERROR);
                }

            } else if ("action_install_market".equals(action)) {
                // Installs the file downloaded earlier and stops the service, whether or not the
                // install could start.
                String apkName = apkPath + ".apk";
                installApk(getApplicationContext(), apkName);
                stopSelf();
            }

            flag = START_REDELIVER_INTENT;

        }

        return flag;
    }

    private void sendStatus(int state) {
        // Handler.sendMessage queues the message, so the state is handled on the handler's thread
        // instead of the caller's.
        Message msg = new Message();
        msg.what = state;
        handler.sendMessage(msg);
    }

    public final void downloadFile(String url, String filepath) {

        HttpResponse response;

        BasicHttpParams httpParams = new BasicHttpParams();
        // Sets 5000 ms limits for connecting and for each socket read.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);

        HttpClient httpClient = new DefaultHttpClient(httpParams);

        MarketHelper.applyWapProxy(context, httpClient);

        // Shows the progress layout at 0% before the request is sent.
        showNotification(0, false, System.currentTimeMillis());

        HttpGet get = new HttpGet(url);

        try {
            response = httpClient.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();

                // A missing length comes back as -1 and is treated as an error, as is a length of
                // 0.
                totalLength = (int) response.getEntity().getContentLength();
                if (totalLength <= 0) {
                    sendStatus(STATE_ERROR);
                    return;
                }

                if (is == null) {
                    sendStatus(STATE_ERROR);
                    return;
                }

                FileOutputStream fos = new FileOutputStream(filepath);

                // Reads in 1024-byte chunks. After every ninth read, about 9 KB with full buffers,
                // a progress status is sent and the loop sleeps 100 ms, which throttles progress
                // messages.
                byte[] buf = new byte[1024];
                int ch;
                int count = 0;
                downloadedBytes = 0;
                sendStatus(STATE_START);
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    downloadedBytes += ch;

                    count++;
                    if (count > 8) {
                        count = 0;
                        sendStatus(STATE_PROGRESS);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                sendStatus(STATE_DONE);

                try {
                    is.close();
                } catch (Exception e) {
                }

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            sendStatus(STATE_ERROR);
        } catch (IOException e) {
            sendStatus(STATE_ERROR);
            e.printStackTrace();
        }
    }

    /**
     * Starts this service with the upgrade action and the URL under "download_url".
     */
    public static void startUpgrade(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, UpdateAppService.class);
        intent.setAction("action_upgrade_market");
        intent.putExtra("download_url", url);
        context.startService(intent);
    }

    /**
     * Shows an error toast if the file is missing. Otherwise it opens the file with the
     * package-archive MIME type, and a failure to start the activity also becomes a toast.
     */
    public static void installApk(Context context, String filepath) {
        Boolean isExist = new File(filepath).exists();
        if (!isExist) {
            Toast.makeText(context, context.getString(R.string.notification_upgrade_install_error), Toast.LENGTH_SHORT).show();
        } else {
            Uri uri = Uri.fromFile(new File(filepath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is required because the context may be a service or application context
            // rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, context.getString(R.string.msg_notice_install_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * All three states post under the same id, so each call replaces the previous notification.
     * With update true, it shows a prompt whose tap resends the upgrade action with downloadUrl.
     * With progress 100, it shows a finished view whose tap sends the install action. Otherwise it
     * shows a progress bar: e.g. 40 shows "…40%", and a tap sends an "appstore" broadcast.
     */
    final void showNotification(int progress, boolean update, long when) {

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notify = new Notification();
        notify.icon = R.drawable.ic_notice_download;
        notify.tickerText = context.getString(R.string.notification_upgrade_ticker);

        if (update) {
            notify.contentView = new RemoteViews(context.getPackageName(), R.layout.upgrade_notification_message);
            notify.contentView.setTextViewText(R.id.notify_title, context.getString(R.string.app_name));
            notify.contentView.setTextViewText(R.id.notify_content, context.getString(R.string.notification_upgrade_message));
            notify.contentView.setImageViewResource(R.id.notify_icon, R.drawable.ic_notice_download);

            Intent intent = new Intent("action_upgrade_market");
            intent.setClass(context, UpdateAppService.class);
            intent.putExtra("download_url", downloadUrl);

            notify.contentIntent = PendingIntent.getService(context, 0, intent, 0);

        } else {
            if (progress == 100) {

                notify.icon = R.drawable.ic_notice_download;

                notify.contentView = new RemoteViews(context.getPackageName(), R.layout.upgrade_notification_message);
                notify.contentView.setTextViewText(R.id.notify_title, context.getString(R.string.app_name));
                notify.contentView.setTextViewText(R.id.notify_content, context.getString(R.string.notification_upgrade_done));
                notify.contentView.setImageViewResource(R.id.notify_icon, R.drawable.ic_notice_download);

                Intent intent = new Intent("action_install_market");
                intent.setClass(context, UpdateAppService.class);

                notify.contentIntent = PendingIntent.getService(context, 0, intent, 0);

            } else {

                notify.contentView = new RemoteViews(context.getPackageName(), R.layout.upgrade_notification_status);
                notify.contentView.setProgressBar(R.id.notify_progress, 100, progress, false);
                notify.contentView.setTextViewText(R.id.notify_title, context.getString(R.string.notification_progress_text) + progress + "%");
                notify.contentView.setImageViewResource(R.id.notify_icon, R.drawable.ic_notice_download);
                Intent intent = new Intent("appstore");

                notify.contentIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            }
        }

        notify.when = when;
        nm.notify(1223533, notify);
    }

}
