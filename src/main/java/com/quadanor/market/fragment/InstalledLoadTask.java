/*
 * Builds the installed-app list off the main thread and installs it into the fragment. The
 * background step turns the app infos into a list, fills two extra lists from the update list
 * through filterApps, appends them after the installed apps and sorts the result with applySort.
 * onPreExecute sets the fragment's loading flag and onPostExecute clears it on every path.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.util.UpdatePrefs;

import java.util.ArrayList;
import java.util.List;

final class InstalledLoadTask extends AsyncTask
{
    final InstalledManagerFragment fragment;

    InstalledLoadTask(InstalledManagerFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        List list;
        List list1;
        list = InstalledManagerFragment.mapToList(fragment,
                fragment.app.getAppInfos());
        list1 = fragment.app.getAppList();
        List list2 = new ArrayList();
        List list3 = new ArrayList();

        // Updates are fetched again when none are cached or the stored count is still -1, the
        // default used when key_update_count was never saved; the count and list are stored before
        // filtering. If the fetch returns null, no filtering happens and only the installed list
        // is returned.
        if (list1 == null || fragment.context.getSharedPreferences("update_util", 0).getInt("key_update_count", -1) == -1)
        {

            list1 = MarketHelper.fetchNativeUpdates();
            if (list1 != null)
            {
                UpdatePrefs.saveUpdateCount(fragment.context, list1.size());
                fragment.app.setAppList((ArrayList) list1);
                fragment.addMissingApps();
                fragment.filterApps(list, list1, list2, list3);
            }
        } else
        {
            fragment.addMissingApps();
            fragment.filterApps(list, list1, list2, list3);
        }
        list.addAll(list2);
        list.addAll(list3);
        list2.clear();
        list3.clear();
        InstalledManagerFragment.applySort(fragment, list);
        return list;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        obj = (List) obj;
        super.onPostExecute(obj);
        // A destroyed fragment gets no view updates; only loading is cleared.
        if (fragment.destroyed)
        {
            fragment.loading = false;
            return;
        }
        // A null or empty result keeps the current apps, though the adapter is still refreshed and
        // the empty and count views are hidden.
        if (obj != null && ((List) (obj)).size() > 0)
        {
            if (fragment.apps == null)
                fragment.apps = new ArrayList();
            fragment.apps.clear();
            fragment.apps.addAll(((java.util.Collection) (obj)));
        }
        fragment.adapter.refresh();
        fragment.emptyView.setVisibility(View.GONE);
        fragment.countText.setVisibility(View.GONE);
        fragment.loading = false;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        fragment.loading = true;
    }
}
