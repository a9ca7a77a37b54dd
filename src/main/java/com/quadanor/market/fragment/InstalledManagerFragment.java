/*
 * Fragment that lists installed apps with sorting, multi-select, uninstall prompts and download
 * starts. onCreate sets up context, app, taskStore, the comparators and one
 * InstalledPackageReceiver, which onDestroy unregisters; onCreateView builds the list with a
 * header row and posts a refresher 50 ms later. Loading runs in InstalledLoadTask with the current
 * sortMode, and sortApps orders a list in place with one of four comparators chosen by sortMode.
 * handleDownloadBroadcast turns download events into a refresh of one row or a full reload, and
 * filterApps splits a loaded list into ignored apps, apps with a newer version and the rest.
 */
package com.quadanor.market.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.activity.AppManagerActivity;
import com.quadanor.market.ctrl.AppInfoDialog;
import com.quadanor.market.ctrl.StickyListHeadersListView;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.util.MemberDateComparator;
import com.quadanor.market.util.MemberRankComparator;
import com.quadanor.market.util.MemberStatusComparator;
import com.quadanor.market.util.PinyinNameComparator;
import com.quadanor.market.util.UpdatePrefs;
import com.quadanor.market.views.MessageDialog;
import com.quadanor.market.views.ScrollFinishListener;
import com.quadanor.market.views.ViewOffsetCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InstalledManagerFragment extends BaseAppsFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    private MemberRankComparator dateComparator;
    private MemberStatusComparator nameComparator;
    private PinyinNameComparator versionComparator;
    private MemberDateComparator sizeComparator;
    private View headerView;
    private View sortBar;
    StickyListHeadersListView listView;
    InstalledAdapter adapter;
    LayoutInflater inflater;
    View emptyView;
    TextView countText;
    /**
     * loadApps starts no new task while this is true.
     */
    boolean loading = false;
    /**
     * Set in onDestroyView and reset in onCreateView, so it tracks whether the list views are
     * live.
     */
    boolean destroyed = false;
    /**
     * Values 1 to 4 choose the comparator in sortApps; 1 also keeps sortBar hidden.
     */
    int sortMode = 1;
    private Handler handler = new Handler();
    View.OnClickListener sortClickListener = new InstalledItemClickListener(this);
    View.OnClickListener refreshClickListener = new ExpandToggleListener(this);
    View.OnClickListener searchClickListener = new IgnoreToggleListener(this);
    View.OnClickListener retryClickListener = new InstallAllListener(this);
    ViewOffsetCalculator dialogCallback = new ItemHeightCalculator(this);
    ScrollFinishListener cancelListener = new EmptyAnimationListener(this);
    ScrollFinishListener confirmListener = new ShowDetailAnimationListener(this);
    View.OnClickListener toggleClickListener = new ItemClickListener(this);
    private InstalledPackageReceiver receiver;
    MessageDialog dialog3;
    /**
     * Raw list of loaded apps; handleDownloadBroadcast ignores every event while it is null or
     * empty.
     */
    List apps;
    View.OnLongClickListener longClickListener = new InstalledItemLongClickListener(this);
    /**
     * Raw list of rows chosen in multi-select mode, emptied by clearSelection.
     */
    List selectedItems = new ArrayList();
    boolean editing;
    MultiSelectActionModeCallback modeCallback;
    android.support.v7.view.ActionMode actionMode;
    AppInfoDialog appRepository;
    MessageDialog uninstallDialog = null;
    View loadingView;

    /**
     * Returns the map's values as a list, looking each up by its key's string form; a null or
     * empty map is first replaced by app.loadAppInfos(), and null comes back only if that is null
     * too.
     */
    static ArrayList mapToList(InstalledManagerFragment fragment, Map paramMap)
    {
        if ((paramMap == null) || (paramMap.size() == 0))
            paramMap = fragment.app.loadAppInfos();
        ArrayList localArrayList;
        if (paramMap != null)
        {
            localArrayList = new ArrayList();
            for (Object key : paramMap.keySet())
                localArrayList.add(paramMap.get(key.toString()));
        }
        else
            localArrayList = null;
        return localArrayList;
    }

    /**
     * A null view or a negative resource id leaves the current image in place.
     */
    static void setIconResource(ImageView paramImageView, int paramInt)
    {
        if ((paramImageView != null) && (paramInt >= 0))
            paramImageView.setImageResource(paramInt);
    }

    /**
     * Acts only on the download action while apps has entries: types 0 to 3, 6 and 9 refresh the
     * one row keyed by the url extra, types 4 and 29 reload the whole list, and any other type,
     * including the -1 default for a missing extra, is ignored.
     */
    static void handleDownloadBroadcast(InstalledManagerFragment fragment, Intent paramIntent)
    {
        if ((fragment.apps != null) && (fragment.apps.size() != 0) && (paramIntent != null)
                && paramIntent.getAction().equals("com.download.activities.Download"))
        {
            switch (paramIntent.getIntExtra("type", -1))
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 6:
                case 9:
                    String url = paramIntent.getStringExtra("url");
                    if (!TextUtils.isEmpty(url))
                        fragment.adapter.refreshItem(url);
                    break;
                case 4:
                case 29:
                    fragment.loadApps();
                    break;
                default:
                    break;
            }
        }
    }

    static void requestDownload(InstalledManagerFragment fragment, DownloadInfo paramDownloadInfo, boolean paramBoolean1, boolean paramBoolean2)
    {
        // both flags set: ask before starting the download
        int i = 1;
        if ((paramBoolean1) && (paramBoolean2))
            i = 0;
        // Without mounted external storage only a toast is shown and neither the dialog nor the
        // download starts.
        if (!Environment.getExternalStorageState().equals("mounted"))
            Toast.makeText(fragment.context, R.string.sdcard_need, Toast.LENGTH_SHORT).show();
        else if (i == 0)
        {
            // An earlier dialog3 is dismissed before the new one replaces it, so only the latest
            // prompt stays open; its listener carries the DownloadInfo to act on the choice.
            if (fragment.dialog3 != null)
                fragment.dialog3.dismiss();
            InstalledTaskMenuListener listener = new InstalledTaskMenuListener(fragment, paramDownloadInfo);
            fragment.dialog3 = new MessageDialog(fragment.context).showMessage(R.string.dlg_title_system_error, R.string.dlg_msg_system_error, listener);
        }
        else
        {
            // Clearing the networkPause flag before starting marks this as an immediate download, and
            // the row is refreshed afterwards to show the new state.
            paramDownloadInfo.networkPause = false;
            fragment.startDownload(paramDownloadInfo);
            fragment.adapter.refreshItem(paramDownloadInfo.apkPath);
        }
    }

    /**
     * Static entry to the private sortApps, sorting paramList in place by the fragment's current
     * sortMode.
     */
    static void applySort(InstalledManagerFragment fragment, List paramList)
    {
        fragment.sortApps(paramList);
    }

    /**
     * Mode 1 uses the MemberStatusComparator, 2 the MemberDateComparator, 3 the
     * MemberRankComparator and 4 the PinyinNameComparator; a null list or any other mode leaves
     * the order unchanged.
     */
    private void sortApps(List paramList)
    {
        if ((paramList != null) && (paramList != null))
        {
            if (sortMode == 1)
                Collections.sort(paramList, nameComparator);
            else if (sortMode == 2)
                Collections.sort(paramList, sizeComparator);
            else if (sortMode == 3)
                Collections.sort(paramList, dateComparator);
            else if (sortMode == 4)
                Collections.sort(paramList, versionComparator);
        }
    }

    protected final void loadApps()
    {
        if (!loading)
        {
            InstalledLoadTask localInstalledLoadTask = new InstalledLoadTask(this);
            // From API 11 the task runs on the thread pool executor, so it does not wait behind
            // other AsyncTasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= 11)
                localInstalledLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { Integer.valueOf(sortMode) });
            else
                localInstalledLoadTask.execute(new Integer[] { Integer.valueOf(sortMode) });
            return;
        }
    }

    /**
     * Stores the mode even before any apps exist; with a list present it re-sorts, shows sortBar
     * for every mode except 1 and refreshes the adapter.
     */
    public final void setSortMode(int paramInt)
    {
        this.sortMode = paramInt;
        if (apps != null)
        {
            sortApps(apps);
            if (sortMode != 1)
                sortBar.setVisibility(View.VISIBLE);
            else
                sortBar.setVisibility(View.GONE);
            adapter.refresh();
        }
    }

    public final void refresh()
    {
        if (adapter != null)
            adapter.refresh();
    }

    /**
     * Creates the multi-select callback and starts the support action mode on the activity;
     * actionMode keeps the handle that clearSelection finishes.
     */
    public final void bindActivity(AppManagerActivity paramAppManagerActivity)
    {
        this.modeCallback = new MultiSelectActionModeCallback(this);
        this.actionMode = paramAppManagerActivity.startSupportActionMode(this.modeCallback);
    }

    /**
     * Splits paramList1 in place: apps with ignored updates move to paramList4, and get updateInfo
     * when paramList2 holds the same package at a higher versionCode; other apps with such a newer
     * entry move to paramList3 with updateInfo set; the market's own package is dropped when it
     * has no update. paramList3 and paramList4 must be non-null whenever an app is moved into
     * them.
     */
    public final void filterApps(List paramList1, List paramList2, List paramList3, List paramList4)
    {
        if (paramList1 != null)
        {
            for (int i = 0; i < paramList1.size(); i++)
            {
                InstalledApp localInstalledApp = (InstalledApp)paramList1.get(i);
                boolean bool = UpdatePrefs.isIgnoredUpdate(context, localInstalledApp.packageName);
                if (bool)
                {
                    paramList4.add(localInstalledApp);
                    if ((paramList2 != null) && (paramList2.size() > 0))
                    {
                        for (int k = 0; k < paramList2.size(); k++)
                        {
                            AppInfo localAppInfo = (AppInfo)paramList2.get(k);
                            // Only a strictly higher versionCode counts as an update; an equal
                            // version leaves updateInfo unset.
                            if ((localInstalledApp.packageName.equals(localAppInfo.packageName)) && (localInstalledApp.versionCode < localAppInfo.versionCode))
                            {
                                localInstalledApp.updateInfo = localAppInfo;
                                break;
                            }
                        }
                    }
                    // Removing at i shifts later entries down, so i steps back to examine the
                    // element now at that index; e.g. removing index 2 of 5 makes the old index 3
                    // the next one checked.
                    paramList1.remove(i);
                    i--;
                }
                else
                {
                    boolean removed = false;
                    if ((paramList2 != null) && (paramList2.size() > 0))
                    {
                        for (int j = 0; j < paramList2.size(); j++)
                        {
                            AppInfo localAppInfo = (AppInfo)paramList2.get(j);
                            if ((localInstalledApp.packageName.equals(localAppInfo.packageName)) && (localInstalledApp.versionCode < localAppInfo.versionCode))
                            {
                                if (!bool)
                                {
                                    localInstalledApp.updateInfo = localAppInfo;
                                    paramList3.add(localInstalledApp);
                                    paramList1.remove(i);
                                    i--;
                                    removed = true;
                                }
                                break;
                            }
                        }
                    }
                    // Only an app not already moved to paramList3 can reach this test, so the
                    // market's own package stays listed only when it has a newer version.
                    if ((!removed) && ("com.quadanor.market".equals(localInstalledApp.packageName)))
                    {
                        paramList1.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Converts an adapter position to a data position by subtracting one when a header is present;
     * e.g. position 3 becomes 2 once onCreateView has added the header.
     */
    final int toListPosition(int paramInt)
    {
        if (listView.getHeaderViewsCount() != 0)
            return paramInt - 1;
        return paramInt;
    }

    protected final void reloadApps()
    {
        loadApps();
    }

    /**
     * For every entry in app.getAppList() whose downloadUrl has no record in app.getDownloads(),
     * creates one with loadStatus 8 and stores it both in the application and in taskStore;
     * entries with a record are left alone.
     */
    public final void addMissingApps()
    {
        List localList = this.app.getAppList();
        for (int i = 0; ; i++)
        {
            if (i >= localList.size())
                return;
            DownloadInfo localDownloadInfo1 = (DownloadInfo)this.app.getDownloads().get(((AppInfo)localList.get(i)).downloadUrl);
            if (localDownloadInfo1 == null)
            {
                DownloadInfo localDownloadInfo2 = MarketUtils.convertItem(this.context, (AppInfo)localList.get(i));
                localDownloadInfo2.loadStatus = 8;
                this.app.saveDownload(localDownloadInfo2);
                this.taskStore.saveDownloadInfo(localDownloadInfo2);
            }
        }
    }

    /**
     * Finishes the action mode, empties selectedItems and then asks the callback to update its
     * selection title.
     */
    public final void clearSelection()
    {
        if (actionMode != null)
            actionMode.finish();
        selectedItems.clear();
        if (modeCallback != null)
            modeCallback.updateSelectionTitle();
    }

    public final void showUninstallConfirm()
    {
        // The prompt's listener is an InstalledBatchClickListener, and the dialog is kept in
        // uninstallDialog.
        this.uninstallDialog = new MessageDialog(this.context).showConfirm(R.string.uninstall, "要卸载选择的内容吗？", new InstalledBatchClickListener(this), true);
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        this.context = getActivity();
        this.app = MyApplication.getInstance();
        this.taskStore = DatabaseManager2.getInstance(this.context);
        this.receiver = new InstalledPackageReceiver(this);
        IntentFilter localIntentFilter1 = new IntentFilter();
        // PACKAGE_REMOVED intents carry a package: data URI, which matches only a filter declaring
        // that scheme, so they get a second filter and registration.
        IntentFilter localIntentFilter2 = new IntentFilter();
        localIntentFilter1.addAction("com.download.activities.Download");
        localIntentFilter1.addAction("com.quadanor.market.apps.added");
        localIntentFilter1.addAction("com.quadanor.market.apps.removed");
        localIntentFilter2.addAction("android.intent.action.PACKAGE_REMOVED");
        localIntentFilter2.addDataScheme("package");
        this.context.registerReceiver(this.receiver, localIntentFilter1);
        this.context.registerReceiver(this.receiver, localIntentFilter2);
        this.nameComparator = new MemberStatusComparator(this.context);
        this.dateComparator = new MemberRankComparator();
        this.sizeComparator = new MemberDateComparator();
        this.versionComparator = new PinyinNameComparator();
        this.apps = new ArrayList();
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        this.inflater = paramLayoutInflater;
        View localView = paramLayoutInflater.inflate(R.layout.installed_manager_layout, null);
        this.headerView = paramLayoutInflater.inflate(R.layout.app_manager_list_header, null);
        this.sortBar = this.headerView.findViewById(R.id.spacing);
        // Mode 1 hides the sort bar here, matching setSortMode.
        if (this.sortMode == 1)
            this.sortBar.setVisibility(View.GONE);
        this.listView = ((StickyListHeadersListView)localView.findViewById(R.id.installed_list));
        this.listView.init();
        // With this header present, toListPosition subtracts one from every adapter position.
        this.listView.addHeaderView(this.headerView);
        this.emptyView = localView.findViewById(R.id.installed_manager_loading);
        this.countText = ((TextView)localView.findViewById(R.id.tv_empty));
        this.adapter = new InstalledAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemLongClickListener(this);
        this.listView.setOnItemClickListener(this);
        // The first refresh runs on the main handler 50 ms after the view is returned, not inside
        // this method.
        this.handler.postDelayed(new InstalledManagerRefresher(this), 50L);
        this.destroyed = false;
        return localView;
    }

    public void onDestroy()
    {
        super.onDestroy();
        // One unregister call removes the receiver for both filters it was registered with.
        if (this.receiver != null)
            this.context.unregisterReceiver(this.receiver);
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Only the list data is dropped here; the receiver stays registered until onDestroy.
        this.destroyed = true;
        if (this.apps != null)
            this.apps.clear();
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
    }

    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        return true;
    }

    public void onResume()
    {
        super.onResume();
    }
}
