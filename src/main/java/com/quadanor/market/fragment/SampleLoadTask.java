/*
 * AsyncTask that fetches one page of apps for AppsSampleFragment and reports back through the
 * fragment's handler. onPreExecute sets loading and shows either loadingView or the footer;
 * doInBackground formats the page number from its first argument into the tag's URL and fetches
 * the list. onPostExecute stores a result in cachedItems and posts 4 to replace or 5 to append, or
 * posts 2 when the result is null.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class SampleLoadTask extends AsyncTask {
    int page;
    /**
     * Chooses in onPostExecute between replacing the list with 4 and appending to it with 5.
     */
    boolean refresh;

    public SampleLoadTask(final AppsSampleFragment host, boolean arg) {
        this.page = 0;
        this.refresh = false;
        this.fragment = host;
        this.refresh = arg;
    }

    private ArrayList fetchPage(Integer... arg) {
        Object localObject1 = null;

        // The 100 ms pause applies only when installed apps are not filtered out.
        if (false == fragment.filterInstalled) {
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException exc2) {
                exc2.printStackTrace();
            }
        }

        // A destroyed fragment skips the fetch, so null is returned and onPostExecute posts
        // nothing.
        if (!fragment.destroyed) {
            this.page = arg[0].intValue();

            // The page number is formatted into the URL template for the fragment's tag; an empty
            // result skips the request and yields null.
            String url = String.format(AppsSampleFragment.getUrlByTag(fragment.tag), page);
            if (!TextUtils.isEmpty(url)) {
                // Any failure here leaves the result null, which onPostExecute turns into message
                // 2.
                try {
                    localObject1 = fragment.fetchAppList(fragment.context, url);
                }
                catch (SocketTimeoutException e) {
                    e.printStackTrace();
                }
                catch (ClientProtocolException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                catch (JSONException e) {
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return (ArrayList) localObject1;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        ArrayList localArrayList = this.fetchPage((Integer[]) arg0);
        return localArrayList;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList result2 = (ArrayList) result;
        super.onPostExecute(result2);

        // A result arriving after the fragment is destroyed is discarded without posting.
        if (!fragment.destroyed) {
            if (result2 == null) {
                fragment.handler.sendEmptyMessageDelayed(2, 0);
            }
            else {
                fragment.cachedItems = result2;

                if (refresh) {
                    fragment.handler.sendEmptyMessageDelayed(4, 0);
                }
                else {
                    fragment.handler.sendEmptyMessageDelayed(5, 0);
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.loading = true;
        // An empty list shows the full loadingView, while existing rows stay visible with only the
        // footer shown.
        if (fragment.items.size() == 0) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
        else {
            fragment.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    final AppsSampleFragment fragment;
}
