/*
 * Fetches one app's details from a server URL in the background and, on success, converts them to
 * a DownloadInfo and passes it to the server's startDownload. Tasks with a nonzero priority clear
 * the server's shared started flag when built and then poll it. Their fetch therefore waits until
 * a priority-0 task finishes and sets the flag in onPostExecute.
 */
package com.quadanor.market;

import com.quadanor.market.task.BaseAsyncTask;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.util.MarketUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public final class FetchAppTask extends BaseAsyncTask {

    final FastDownServer server;

    int priority;
    int attempts = 0;

    FetchAppTask(FastDownServer s, int priority) {
        this.server = s;
        this.priority = priority;

        // Clearing here means a flag already set by an earlier priority-0 task is ignored; the
        // next priority-0 task must finish first.
        if (this.priority != 0) {
            server.started = false;
        }
    }

    @Override
    protected final Object doInBackground(Object[] serverUrls) {
        String serverUrl = (String) serverUrls[0];
        AppInfo appInfo = null;

        // low priority tasks wait until a started task has finished
        if (this.priority != 0) {
            // Polls every 200 ms with no time limit; an interrupt is only printed and the loop
            // goes on.
            while (!server.started) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Any exception leaves appInfo null, which onPostExecute reads as nothing to download.
        try {
            appInfo = MarketHelper.fetchAppInfo(server.context, serverUrl);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appInfo;
    }

    @Override
    protected final void onPostExecute(Object result) {
        AppInfo appInfo = (AppInfo) result;

        super.onPostExecute(appInfo);

        // Set whether or not the fetch succeeded, so waiting tasks are released either way.
        if (this.priority == 0) {
            server.started = true;
        }

        if (appInfo != null) {
            DownloadInfo info = MarketUtils.convertItem(server.context, appInfo);

            server.startDownload(info);
        }
    }
}
