/*
 * Turns the fragment's downloadList of DownloadInfo records into rows of item_download_list, with
 * one ItemViewHolder per inflated row. getView inflates a row or reuses one, fills in the name and
 * title, lets bindState draw the status, and starts an icon load through ImageCacheManager.
 * refreshRow redraws a single on-screen row in place; refreshPackage uses it when one download
 * changes. collectTasks builds the list that LoadTasksTask sorts and shows, with waiting or active
 * entries placed ahead of finished, failed or deleted ones. Both refreshRow and
 * notifyDataSetChanged reload the fragment's settings, because bindState picks its status strings
 * from the wifiOnly, autoUpdate and silentInstall flags.
 */
package com.quadanor.market.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.database.FileUtils;
import com.quadanor.market.util.ImageCacheManager;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.views.RadioButtonFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DownLoadManagerAdapter extends BaseAdapter {

    /**
     * getView adds each ItemViewHolder it creates here, one per newly inflated row, so that
     * releaseImages can later reach every row's icon and pending image request.
     */
    List items = new ArrayList();
    final DownLoadManagerFragment fragment;

    public DownLoadManagerAdapter(DownLoadManagerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Turns a data position into a child index of the list: subtract the first visible position,
     * then add the header count. For example, position 7 with first visible 5 and one header gives
     * child 3. If the row is off screen, getChildAt returns null and nothing is redrawn. The
     * holder is rebuilt from the view instead of being read from its tag, and loadSettings runs
     * first so the status strings use the current flags.
     */
    private void refreshRow(int position, DownloadInfo app) {
        int firstIndex = fragment.listView.getFirstVisiblePosition();
        int showIndex = position - firstIndex;
        int headerCount = fragment.listView.getHeaderViewsCount();
        showIndex += headerCount;
        View view = fragment.listView.getChildAt(showIndex);
        if(view != null) {
            ItemViewHolder views = new ItemViewHolder();
            bindViews(views, view);
            fragment.loadSettings();
            bindState(app, views);
        }
    }

    /**
     * Statuses 1, 2 and 4 show the progress group and hide the action group. Every other status
     * does the reverse. INVISIBLE is used instead of GONE, so the hidden group still takes up its
     * space.
     */
    private static void applyStateVisibility(DownloadInfo i, ItemViewHolder views) {
        int status = i.loadStatus;
        switch (status) {
            case 1:
            case 4:
            case 2: {
                views.actionGroup.setVisibility(View.INVISIBLE);
                views.progressGroup.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                views.actionGroup.setVisibility(View.VISIBLE);
                views.progressGroup.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * Each call looks up every child view of a row. getView calls it once per inflated row and
     * caches the result as the row's tag, while refreshRow calls it again on every refresh.
     */
    private static void bindViews(ItemViewHolder views, View view) {
        views.layout = (LinearLayout) view.findViewById(R.id.itemLayout);
        views.icon = (ImageView) view.findViewById(R.id.downloadAppImage);
        views.nameText = (TextView) view.findViewById(R.id.downloadAppName);
        views.titleText = (TextView) view.findViewById(R.id.downloadAppTitle);

        views.progressGroup = view.findViewById(R.id.downloadProgressGroup);
        views.actionGroup = view.findViewById(R.id.downloadActionGroup);
        views.radioButtons = (RadioButtonFrameLayout) view.findViewById(R.id.downloadActionFrame);
        views.actionText = (TextView) view.findViewById(R.id.downloadActionViewInfo);
        views.retryButton = (TextView) view.findViewById(R.id.downloadActionRetry);

        views.extraText = (TextView) view.findViewById(R.id.downloadExtra);
        views.progressBar = (ProgressBar) view.findViewById(R.id.downloadProgress);
        views.pauseButton = (TextView) view.findViewById(R.id.downloadActionPause);
        views.deleteButton = (TextView) view.findViewById(R.id.downloadActionDelete);
        views.statusText = (TextView) view.findViewById(R.id.downloadProgressText);
        views.clickArea = view.findViewById(R.id.itemClickArea);

        views.sizeRow = view.findViewById(R.id.downloadSizeRow);
        views.progressText = (TextView)view.findViewById(R.id.downloadProgressSize);
        views.sizeText = (TextView)view.findViewById(R.id.downloadSize);
    }


    /**
     * A null record leaves the row untouched. Status text is made visible and the size row hidden
     * before the switch, because a reused row may still carry the status 1 layout, which swaps
     * these two.
     */
    private void bindState(DownloadInfo i, ItemViewHolder views) {
        if (i == null)
            return;
        views.statusText.setVisibility(View.VISIBLE);
        views.sizeRow.setVisibility(View.GONE);
        switch (i.loadStatus) {
            // Status 5 shows the action group with the action text checked and the title carrying
            // the wait reason. With wifiOnly false, the strings become the wait annotation and
            // retry, or wait_for_wifi if autoUpdate is on. With wifiOnly true, autoUpdate true and
            // silentInstall false, they become wait_for_wifi and retry. Otherwise they stay the
            // waitforling strings.
            case 5:
                applyStateVisibility(i, views);
                views.progressBar.setProgress(0);
                views.radioButtons.check(views.actionText.getId());
                String statusStr = fragment.getString(R.string.download_titile_waitforling);
                String actionStr = fragment.getString(R.string.download_action_waitforling);
                if (!fragment.wifiOnly) {
                    statusStr = fragment.context.getResources().getString(R.string.download_wait_annotation);
                    actionStr = fragment.getString(R.string.download_action_retry);
                    if (fragment.autoUpdate) {
                        statusStr = fragment.context.getResources().getString(R.string.wait_for_wifi);
                    }
                } else {
                    if (fragment.autoUpdate && !fragment.silentInstall) {
                        statusStr = fragment.context.getResources().getString(R.string.wait_for_wifi);
                        actionStr = fragment.context.getResources().getString(R.string.download_action_retry);
                    }
                }
                views.actionText.setText(actionStr);
                views.statusText.setText("");
                views.progressBar.setEnabled(false);
                views.titleText.setText(statusStr);
                break;
            // Status 2 keeps the progress visible with the pause button checked. spaceis_less is
            // shown unless the same flag rules as status 5 replace it with the wait annotation or
            // wait_for_wifi.
            case 2:
                applyStateVisibility(i, views);
                views.progressBar.setProgress(MarketHelper.getPercent(i));
                views.radioButtons.check(views.pauseButton.getId());
                String statusStr2 = fragment.context.getResources().getString(R.string.spaceis_less);
                if (!fragment.wifiOnly) {
                    statusStr2 = fragment.getString(R.string.download_wait_annotation);
                    if (fragment.autoUpdate) {
                        statusStr2 = fragment.getString(R.string.wait_for_wifi);
                    }
                } else {
                    if (fragment.autoUpdate && !fragment.silentInstall) {
                        statusStr2 = fragment.getString(R.string.wait_for_wifi);
                    }
                }
                views.progressBar.setEnabled(false);
                views.statusText.setText(statusStr2);
                views.statusText.setVisibility(View.VISIBLE);
                views.sizeRow.setVisibility(View.GONE);
                views.titleText.setText(i.appSizeString);
                break;
            // Status 3 checks retry and status 6, below, checks delete. Neither resets the
            // progress value, which stays hidden in the progress group.
            case 3:
                applyStateVisibility(i, views);
                views.radioButtons.check(views.retryButton.getId());
                views.titleText.setText(R.string.download_error);
                views.progressBar.setEnabled(false);
                break;
            case 6:
                applyStateVisibility(i, views);
                views.radioButtons.check(views.deleteButton.getId());
                views.titleText.setText(R.string.download_deleted);
                views.progressBar.setEnabled(false);
                break;
            // Status 7 shows the action group with the waiting text, a zero progress bar and the
            // app size as the title.
            case 7:
                applyStateVisibility(i, views);
                views.progressBar.setProgress(0);
                views.radioButtons.check(views.actionText.getId());
                views.actionText.setText(R.string.download_waiting);
                views.statusText.setText("");
                views.titleText.setText(i.appSizeString);
                views.progressBar.setEnabled(false);
                break;
            // Status 4 shows the paused text unless networkPause is set. In that case the text is
            // chosen by the same wifiOnly, autoUpdate and silentInstall rules as status 5. The
            // retry action is checked.
            case 4:
                applyStateVisibility(i, views);
                String status = fragment.context.getResources().getString(R.string.download_paused);
                if (i.networkPause) {
                    status = fragment.context.getResources().getString(R.string.download_wait_annotation);
                    if (!fragment.wifiOnly) {
                        status = fragment.context.getResources().getString(R.string.download_wait_annotation);
                        if (fragment.autoUpdate) {
                            status = fragment.context.getResources().getString(R.string.wait_for_wifi);
                        }
                    } else {
                        if (fragment.autoUpdate && !fragment.silentInstall) {
                            status = fragment.context.getResources().getString(R.string.wait_for_wifi);
                        }
                    }
                }
                views.progressBar.setProgress(MarketHelper.getPercent(i));
                views.radioButtons.check(views.actionText.getId());
                views.actionText.setText(R.string.download_action_retry);
                views.statusText.setText(status);
                views.progressBar.setEnabled(false);
                break;
            // Only status 1 enables the progress bar. The size row takes the place of the status
            // text, and sizeText shows the speed formatted from updateTimeMillis.
            case 1:
                applyStateVisibility(i, views);
                views.progressBar.setProgress(MarketHelper.getPercent(i));
                views.radioButtons.check(views.pauseButton.getId());
                views.statusText.setText(MarketUtils.formatSpeed(i.updateTimeMillis));
                views.statusText.setVisibility(View.GONE);
                views.sizeRow.setVisibility(View.VISIBLE);
                views.sizeText.setText(MarketUtils.formatSpeed(i.updateTimeMillis));
                views.progressText.setVisibility(View.VISIBLE);
                // 1048576 is 1024 × 1024. A size at or above it shows both the loaded length and
                // the total through formatMegabytes, so 1048576 uses megabytes while 1048575 uses
                // kilobytes.
                if (i.size >= 1048576) {
                    views.progressText.setText(MarketUtils.formatMegabytes(i.loadLength, false) + "/" + MarketUtils.formatMegabytes(i.size, true));
                } else {
                    views.progressText.setText(MarketUtils.formatKilobytes(i.loadLength, false) + "/" + MarketUtils.formatKilobytes(i.size, true));
                }
                views.titleText.setText(i.appSizeString);
                views.progressBar.setEnabled(true);
                break;
            // Any other status, such as 0 or 8, is drawn like a paused download with the progress
            // visible and retry checked. The group visibility is set directly because
            // applyStateVisibility would hide the progress here.
            default:
                views.actionGroup.setVisibility(View.INVISIBLE);
                views.progressGroup.setVisibility(View.VISIBLE);
                views.progressBar.setProgress(MarketHelper.getPercent(i));
                views.radioButtons.check(views.actionText.getId());
                views.actionText.setText(R.string.download_action_retry);
                views.statusText.setText(R.string.download_paused);
                views.progressBar.setEnabled(false);
                break;
        }
    }

    /**
     * Cancels the pending icon load and clears the drawable of every holder in items. The holders
     * stay in the list, and an empty list does nothing.
     */
    public final void releaseImages() {
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            ItemViewHolder vh = (ItemViewHolder) items.get(i);
            if (vh.imageRequest != null)
                vh.imageRequest.cancelRequest();
            if (vh.icon != null)
                vh.icon.setImageDrawable(null);
        }
    }

    /**
     * The argument is compared with apkPath, not with a package field. Only the first matching,
     * non-null entry is redrawn, and the loop breaks after it. The download is fetched twice and
     * the row drawn twice; if the second lookup returns null, the first result is drawn again.
     */
    public final void refreshPackage(String packageName) {
        for (int i = 0, size = fragment.downloadList.size(); i < size; ++i) {
            DownloadInfo m = (DownloadInfo) fragment.downloadList.get(i);
            if (m == null || !m.apkPath.equals(packageName))
                continue;
            DownloadInfo app = fragment.app.getDownload(packageName);
            refreshRow(i, app);
            DownloadInfo latest = fragment.app.getDownload(packageName);
            refreshRow(i, latest == null ? app : latest);
            break;
        }
    }

    /**
     * Returns null when the fragment has no downloads; LoadTasksTask treats that the same as an
     * empty list. Otherwise statuses 1, 2, 4, 5 and 7 go to waitList, and 3, 6 and qualifying 8 go
     * to downloadList. Any status not listed is dropped. The result holds all waiting entries
     * first, each group in map iteration order.
     */
    public final ArrayList collectTasks() {
        Map tasks = fragment.app.getDownloads();
        ArrayList waitList = new ArrayList();
        ArrayList downloadList = new ArrayList();
        if (tasks.size() == 0)
            return null;
        int i = 0;
        Collection values = tasks.values();
        Iterator it = values.iterator();
        while (it.hasNext()) {
            DownloadInfo info = (DownloadInfo)it.next();
            i++;
            int status = info.loadStatus;
            switch (status) {
                case 4:
                case 5:
                case 1:
                case 2:
                case 7:
                    waitList.add(info);
                    continue;
                // For status 8, a .tmp file under APP_DIR_PATH keeps the task waiting. Otherwise
                // an .apk whose archive versionCode is at least appVersionCode is saved as status
                // 3 and listed. For example, appVersionCode 12 with an archive versionCode of 12
                // qualifies. A missing file, an unreadable archive or an older version drops the
                // entry.
                case 8:
                    String tmpPath = MarketHelper.APP_DIR_PATH + info.name + ".tmp";
                    String apkPath = MarketHelper.APP_DIR_PATH + info.name + ".apk";
                    if (FileUtils.exists(tmpPath)) {
                        waitList.add(info);
                    } else if (FileUtils.exists(apkPath)) {
                        PackageManager pm = fragment.context.getPackageManager();
                        // Flag 1 is PackageManager.GET_ACTIVITIES. Only versionCode is read from
                        // the result.
                        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath, 1);
                        if (pkgInfo != null) {
                            int apkVersionCode = pkgInfo.versionCode;
                            if (apkVersionCode >= info.appVersionCode) {
                                info.loadStatus = 3;
                                fragment.app.saveDownload(info);
                                downloadList.add(info);
                            }
                            else
                                continue;
                        }
                        else
                            continue;
                    }
                    continue;

                case 6:
                    downloadList.add(info);
                    continue;

                // A finished download is listed only while its .apk file still exists.
                case 3:
                    if (FileUtils.exists(MarketHelper.APP_DIR_PATH + info.name + ".apk"))
                        downloadList.add(info);
                    continue;
            }
        }

        // i counts every download visited, including the ones that were dropped.
        Logger.log("tag", "tree i=" + i);

        //分类
        ArrayList result = new ArrayList();
        if (waitList.size() != 0)
            result.addAll(waitList);
        if (downloadList.size() != 0)
            result.addAll(downloadList);
        // Clearing downloadList after addAll leaves result unchanged, because result holds its own
        // references to the records.
        downloadList.clear();
        return result;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views.
        return fragment.downloadList == null ? 0 : fragment.downloadList.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for a null list or a position past the end. A negative position is not
        // checked.
        return fragment.downloadList == null || position >= fragment.downloadList.size() ? null : fragment.downloadList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The item is read without the null and range checks used by getCount and getItem. The
        // ListView only asks for positions below getCount.
        DownloadInfo i = (DownloadInfo) fragment.downloadList.get(position);

        ItemViewHolder views = null;
        // A new row is inflated without being attached to parent, and its progress maximum is set
        // to 100, the scale against which getPercent values are drawn. The frame and the click
        // area share the fragment's single listener, and the holder is kept both as the tag and in
        // items.
        if (convertView == null) {
            views = new ItemViewHolder();

            convertView = fragment.inflater.inflate(R.layout.item_download_list, parent, false);

            bindViews(views, convertView);

            views.progressBar.setMax(100);

            views.radioButtons.setOnClickListener(fragment.clickListener);
            views.clickArea.setOnClickListener(fragment.clickListener);
            convertView.setTag(views);
            items.add(views);
        } else {
            views = (ItemViewHolder) convertView.getTag();
        }

        convertView.setVisibility(View.VISIBLE);

        // The position is stored as a string tag on both clickable views, so the shared listener
        // can tell which row was hit. It is reset on every bind because rows are reused for other
        // positions.
        views.radioButtons.setTag(String.valueOf(position));
        views.clickArea.setTag(String.valueOf(position));

        views.titleText.setText(i.appSizeString);
        views.nameText.setText(i.name);

        bindState(i, views);

        views.icon.setTag(i.icon);
        // A reused row may still have a load running for its previous item. Cancelling it stops
        // that icon from landing on the new item.
        if (views.imageRequest != null) {
            views.imageRequest.cancelRequest();
        }
        views.imageRequest = ImageCacheManager.getInstance(fragment.context).display(i.icon, views.icon, null);

        // Height and visibility are reset on every bind, so a reused row shows at its normal
        // wrapped height even if its layout params were changed before.
        convertView.getLayoutParams().height = AbsListView.LayoutParams.WRAP_CONTENT;
        convertView.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        fragment.loadSettings();
    }
}
