/*
 * Backs the installed-apps list of an InstalledManagerFragment, reading rows by position from
 * fragment.apps and download tasks from the fragment's app object, keyed by downloadUrl. getView
 * binds each row's version, icon, description and expand area, and updateButtonState turns the
 * task's loadStatus into the checked action label and the progress bar state. getViewAt and
 * getItemIdAt supply section-header views and a group id per row. refreshItem redraws a single
 * visible row without rebuilding the list, while refresh resets the section data and notifies
 * observers.
 */
package com.quadanor.market.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.ItemViewAdapter;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.util.UpdatePrefs;
import com.quadanor.market.views.ExpandLinearLayout;
import com.quadanor.market.views.RadioButtonFrameLayout;

import java.io.File;

final class InstalledAdapter extends BaseAdapter implements SectionIndexer, ItemViewAdapter {

    /**
     * Titles returned by getSections; rebuilt from sectionPositions by buildSectionTitles, so they
     * are null whenever sectionPositions is null.
     */
    private String[] sectionTitles;

    /**
     * Start position of each section, read by getPositionForSection and getSectionForPosition;
     * every assignment in this class sets it to null.
     */
    private int[] sectionPositions;

    final InstalledManagerFragment fragment;

    public InstalledAdapter(InstalledManagerFragment fragment) {
        // buildSectionTitles runs before fragment is assigned; it does not reach fragment here
        // because sectionPositions was just set to null, so the titles start as null.
        sectionPositions = null;
        sectionTitles = buildSectionTitles();
        this.fragment = fragment;
    }

    /**
     * Drives the action area of a row from its task. Nothing changes unless the action layout,
     * progress layout, action button, progress bar and action label are all present. With no task
     * the row offers install at zero progress. Otherwise apkStatus shows only for a finished task
     * (status 3) whose APK file is on disk, and the switch sets visibility, checked label,
     * progress and enabled state per status. A status the switch does not handle, such as 6,
     * leaves the recycled row's previous state in place.
     */
    private void updateButtonState(InstalledViewHolder viewHolder, DownloadInfo downloadinfo) {
        if (viewHolder.actionLayout != null
                && viewHolder.progressLayout != null
                && viewHolder.actionButton != null
                && viewHolder.progressBar != null
                && viewHolder.actionLabel != null) if (downloadinfo == null) {
            viewHolder.apkStatus.setVisibility(View.GONE);
            viewHolder.actionLabel.setEnabled(false);
            viewHolder.actionLayout.setVisibility(View.VISIBLE);
            viewHolder.progressLayout.setVisibility(View.INVISIBLE);
            viewHolder.actionButton.check(viewHolder.installLabel.getId());
            viewHolder.progressBar.setProgress(0);
        } else {
            if ((new File(MarketHelper.APP_DIR_PATH + downloadinfo.name + ".apk")).exists()
                    && downloadinfo.loadStatus == 3)
                viewHolder.apkStatus.setVisibility(View.VISIBLE);
            else
                viewHolder.apkStatus.setVisibility(View.GONE);
            switch (downloadinfo.loadStatus) {
                // Waiting (2) and paused (4) show the stored progress with a disabled label and
                // bar; only running (1) enables them.
                case 2:
                    viewHolder.actionLayout.setVisibility(View.INVISIBLE);
                    viewHolder.progressLayout.setVisibility(View.VISIBLE);
                    viewHolder.actionButton.check(viewHolder.pauseLabel.getId());
                    viewHolder.progressBar.setProgress(MarketHelper.getPercent(downloadinfo));
                    viewHolder.actionLabel.setText(R.string.wait_task_start);
                    viewHolder.actionLabel.setEnabled(false);
                    viewHolder.progressBar.setEnabled(false);
                    break;

                case 4:
                    viewHolder.actionLayout.setVisibility(View.INVISIBLE);
                    viewHolder.progressLayout.setVisibility(View.VISIBLE);
                    viewHolder.actionButton.check(viewHolder.cancelLabel.getId());
                    viewHolder.progressBar.setProgress(MarketHelper.getPercent(downloadinfo));
                    viewHolder.actionLabel.setText(R.string.paused);
                    viewHolder.actionLabel.setEnabled(false);
                    viewHolder.progressBar.setEnabled(false);
                    break;

                case 3:
                    viewHolder.actionLayout.setVisibility(View.VISIBLE);
                    viewHolder.progressLayout.setVisibility(View.INVISIBLE);
                    viewHolder.actionButton.check(viewHolder.installLabel.getId());
                    // Install is checked first, then replaced by the update label when UpdatePrefs
                    // marks this package's update as ignored.
                    if (UpdatePrefs.isIgnoredUpdate(fragment.context, downloadinfo.packageName))
                        viewHolder.actionButton.check(viewHolder.updateLabel.getId());
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.actionLabel.setEnabled(false);
                    viewHolder.progressBar.setEnabled(false);
                    break;

                case 1:
                    viewHolder.actionLayout.setVisibility(View.INVISIBLE);
                    viewHolder.progressLayout.setVisibility(View.VISIBLE);
                    viewHolder.actionButton.check(viewHolder.pauseLabel.getId());
                    viewHolder.progressBar.setProgress(MarketHelper.getPercent(downloadinfo));
                    // While running, the label shows the speed text formatted from the task's
                    // updateTimeMillis.
                    viewHolder.actionLabel.setText(MarketUtils.formatSpeed(downloadinfo.updateTimeMillis));
                    viewHolder.actionLabel.setEnabled(true);
                    viewHolder.progressBar.setEnabled(true);
                    break;

                case 0:
                case 5:
                case 8:
                    viewHolder.actionLayout.setVisibility(View.VISIBLE);
                    viewHolder.progressLayout.setVisibility(View.INVISIBLE);
                    if (UpdatePrefs.isIgnoredUpdate(fragment.context, downloadinfo.packageName))
                        viewHolder.actionButton.check(viewHolder.updateLabel.getId());
                    else
                        viewHolder.actionButton.check(viewHolder.installLabel.getId());
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.actionLabel.setEnabled(false);
                    viewHolder.progressBar.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * Rebuilds a dash-separated value with a fixed suffix character after each of the first three
     * parts and none after later parts: "a-b-c-d" gives a, b and c each followed by its own
     * suffix, then d bare. A value with no dash is one part and gets only the first suffix.
     */
    private static String formatDate(String s) {
        String[] parts = s.split("-");
        StringBuilder stringbuilder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            stringbuilder.append(parts[i]);
            if (i == 0)
                stringbuilder.append("\u5E74");
            else
                if (i == 1)
                    stringbuilder.append("\u6708");
                else
                    if (i == 2)
                        stringbuilder.append("\u65E5");
        }

        return stringbuilder.toString();
    }

    /**
     * Maps the section count to titles: one section is titled installed, two are titled has update
     * then installed. Any other count gives an array of that size holding nulls, and a null
     * sectionPositions gives null.
     */
    private String[] buildSectionTitles() {
        if (sectionPositions == null) {
            return null;
        } else {
            String titles[] = new String[sectionPositions.length];
            if (sectionPositions.length == 1)
                titles[0] = fragment.getResources().getString(R.string.installed);
            else
            if (sectionPositions.length == 2) {
                titles[0] = fragment.getResources().getString(R.string.has_update);
                titles[1] = fragment.getResources().getString(R.string.installed);
            }
            return titles;
        }
    }

    /**
     * Group id of a row: 3 when UpdatePrefs marks the package's update as ignored; otherwise 1 for
     * a pending update, or 3 when that update's task has ignoreStatus 1; and 2 when the app has no
     * update info.
     */
    @Override
    public final long getItemIdAt(int i) {
        if (UpdatePrefs.isIgnoredUpdate(fragment.context, ((InstalledApp) fragment.apps.get(i)).packageName)) {
            return 3L;
        } else {
            if (((InstalledApp) fragment.apps.get(i)).updateInfo != null) {
                long l1;
                // Assumes a task exists for this downloadUrl; getTask returning null would throw here.
                if (fragment.app.getDownload(((InstalledApp) fragment.apps.get(i)).updateInfo.downloadUrl).ignoreStatus == 1)
                    l1 = 3L;
                else
                    l1 = 1L;
                return l1;
            } else {
                return 2L;
            }
        }
    }

    /**
     * Section header view for row i, reused through its tag. Its inner section_header is shown
     * only for i equal to 0. The title is has ignore for an ignored update, has update for a
     * pending one and installed otherwise. The whole view is visible only while sortMode is 1.
     */
    @Override
    public final View getViewAt(int i, View view) {
        ItemViewHolder2 itemviewholder2;
        if (view == null) {
            itemviewholder2 = new ItemViewHolder2();
            view = fragment.inflater.inflate(R.layout.installed_app_section_header_layout, null);
            itemviewholder2.itemView = view.findViewById(R.id.section_header);
            itemviewholder2.titleView = (TextView) view.findViewById(R.id.section_header_title);
            itemviewholder2.actionButton = (Button) view.findViewById(R.id.section_header_button);
            // The header button is wired once, when the header is inflated, to the fragment's
            // retryClickListener.
            itemviewholder2.actionButton.setOnClickListener(fragment.retryClickListener);
            view.setTag(itemviewholder2);
        } else {
            itemviewholder2 = (ItemViewHolder2) view.getTag();
        }
        if (i == 0)
            itemviewholder2.itemView.setVisibility(View.VISIBLE);
        else
            itemviewholder2.itemView.setVisibility(View.GONE);
        InstalledApp installedapp = (InstalledApp) fragment.apps.get(i);
        boolean flag;
        if (UpdatePrefs.isIgnoredUpdate(fragment.context, installedapp.packageName))
            flag = true;
        else
            flag = false;
        if (flag) {
            itemviewholder2.titleView.setText(R.string.has_ignore);
        } else {
            if (installedapp.updateInfo != null) {
                if (flag)
                    itemviewholder2.titleView.setText(R.string.has_ignore);
                else
                    itemviewholder2.titleView
                            .setText(R.string.has_update);
            } else {
                itemviewholder2.titleView
                        .setText(R.string.installed);
            }
        }
        // The retry button shows only when the title text equals the string R.string.has_update, so both
        // must use the same resource.
        if (fragment.getResources().getString(R.string.has_update)
                .equals(itemviewholder2.titleView.getText().toString())) {
            itemviewholder2.actionButton.setVisibility(View.VISIBLE);
        } else {
            itemviewholder2.actionButton.setVisibility(View.GONE);
        }
        if (fragment.sortMode == 1)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Clearing the positions makes the titles null; notifyDataSetChanged then has the list rebind
     * every visible row.
     */
    public final void refresh() {
        sectionPositions = null;
        sectionTitles = buildSectionTitles();
        notifyDataSetChanged();
    }

    /**
     * Fills every view field of the holder from a row view and does nothing when either is null.
     * The expand callback is set on each call, so holders built by refreshItem get it too.
     */
    public final void initViewHolder(InstalledViewHolder viewHolder, View view) {
        if (view != null && viewHolder != null) {
            viewHolder.root = view.findViewById(R.id.installed_item_container);
            viewHolder.contentLayout = (LinearLayout) view.findViewById(R.id.content_container);
            viewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
            viewHolder.title = (TextView) view.findViewById(R.id.app_title);
            viewHolder.versionText = (TextView) view.findViewById(R.id.app_version);
            viewHolder.progressLayout = view.findViewById(R.id.download_progress_layout);
            viewHolder.actionLayout = view.findViewById(R.id.action_layout);
            viewHolder.actionButton = (RadioButtonFrameLayout) view.findViewById(R.id.action_button);
            viewHolder.installLabel = (TextView) view.findViewById(R.id.install_label);
            viewHolder.pauseLabel = (TextView) view.findViewById(R.id.pause_label);
            viewHolder.cancelLabel = (TextView) view.findViewById(R.id.cancel_label);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
            viewHolder.updateLabel = (TextView) view.findViewById(R.id.update_label);
            viewHolder.extraLabel = (TextView) view.findViewById(R.id.download_extra_label);
            viewHolder.actionLabel = (TextView) view.findViewById(R.id.action_label);
            viewHolder.checkMark = (ImageView) view.findViewById(R.id.check_mark);
            viewHolder.descText = (TextView) view.findViewById(R.id.app_desc);
            viewHolder.apkStatus = (TextView) view.findViewById(R.id.apk_status);
            viewHolder.expandArea = view.findViewById(R.id.desc_more_layout);
            viewHolder.expandLayout = (ExpandLinearLayout) view.findViewById(R.id.install_desc_container);
            viewHolder.expandLayout.setExpandCallback(fragment.dialogCallback);
            viewHolder.detailText = (TextView) view.findViewById(R.id.apk_desc_text);
            viewHolder.moreArea = view.findViewById(R.id.action_more_layout);
            viewHolder.expandArrow = (ImageView) view.findViewById(R.id.expand_arrow);
            viewHolder.summaryText = (TextView) view.findViewById(R.id.apk_summary);
            viewHolder.sizeText = (TextView) view.findViewById(R.id.app_size);
        }
    }

    /**
     * Redraws only the visible row whose app has the given downloadUrl, and stops after the first match.
     */
    public final void refreshItem(String s) {
        // Rows are scanned in list order, and only a row with update info can match the url.
        for (int i = 0, c = fragment.apps.size(); i < c; i++) {
            AppInfo appInfo = ((InstalledApp) fragment.apps.get(i)).updateInfo == null ? null : ((InstalledApp) fragment.apps
                    .get(i)).updateInfo;
            if (appInfo != null && appInfo.downloadUrl.equals(s)) {
                DownloadInfo downloadInfo = (DownloadInfo) (fragment.app.getDownloads()
                        .get(appInfo.downloadUrl));
                // The child index is the list position minus the first visible position plus the
                // header count: position 10, first visible 8 and one header give child 3.
                // getChildAt returns null for an off-screen row, and then nothing is redrawn.
                int first = fragment.listView.getFirstVisiblePosition();
                int size = fragment.listView.getHeaderViewsCount();
                View view = fragment.listView.getChildAt(i - first + size);
                if (view != null) {
                    // A fresh holder is filled from the child view instead of reading its tag,
                    // then set from the current task for that url, which may be null.
                    InstalledViewHolder holder = new InstalledViewHolder();
                    initViewHolder(holder, view);
                    updateButtonState(holder, downloadInfo);
                }
                break;
            }
        }
    }

    @Override
    public final int getCount() {
        // A null app list counts as empty.
        if (fragment.apps == null)
            return 0;
        else
            return fragment.apps.size();
    }

    /**
     * No row object is returned here; this adapter reads fragment.apps by position instead, and
     * every item id is 0.
     */
    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final int getPositionForSection(int i) {
        // Clamps the section index into range: with two sections, 5 maps to section 1 and -1 to
        // section 0. With no sections the position is 0.
        if (sectionPositions.length == 0) {
            return 0;
        } else {
            if (i >= sectionPositions.length)
                i = sectionPositions.length - 1;
            else if (i < 0)
                i = 0;
            return sectionPositions[i];
        }
    }

    @Override
    public final int getSectionForPosition(int i) {
        // Returns the section just before the first one that starts after position i, else the
        // last section. With starts {0, 5}, position 3 gives 0 and position 7 gives 1; a position
        // before the first start gives -1.
        int j = 0;
        int k;
        for (; j < sectionPositions.length; j++)
            if (i < sectionPositions[j])
                return j - 1;

        k = sectionPositions.length - 1;
        return k;
    }

    @Override
    public final Object[] getSections() {
        return sectionTitles;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {

        InstalledViewHolder viewHolder;
        // A new row is inflated and all its click, long-click and toggle listeners are set once; a
        // recycled row takes its holder from the tag and keeps those listeners.
        if (view == null) {
            viewHolder = new InstalledViewHolder();
            view = fragment.inflater.inflate(R.layout.expand_installed_app_item_layout, null);
            initViewHolder(viewHolder, view);
            viewHolder.expandArea.setOnClickListener(fragment.refreshClickListener);
            viewHolder.descText.setOnClickListener(fragment.refreshClickListener);
            viewHolder.moreArea.setOnClickListener(fragment.refreshClickListener);
            viewHolder.detailText.setOnClickListener(fragment.refreshClickListener);
            viewHolder.expandLayout.setOnClickListener(fragment.refreshClickListener);
            viewHolder.expandArrow.setOnClickListener(fragment.refreshClickListener);
            viewHolder.summaryText.setOnClickListener(fragment.refreshClickListener);
            viewHolder.sizeText.setOnClickListener(fragment.searchClickListener);
            viewHolder.root.setOnClickListener(fragment.toggleClickListener);
            viewHolder.root.setOnLongClickListener(fragment.longClickListener);
            viewHolder.checkMark.setOnClickListener(fragment.toggleClickListener);
            viewHolder.checkMark.setOnLongClickListener(fragment.longClickListener);
            // Progress is shown on a 0 to 100 scale.
            viewHolder.progressBar.setMax(100);
            viewHolder.actionButton.setOnClickListener(fragment.sortClickListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (InstalledViewHolder) view.getTag();
        }
        // Each clickable child carries the row position as a String tag, reset on every bind
        // because recycled views move between positions.
        viewHolder.position = position;
        viewHolder.descText.setTag(String.valueOf(position));
        viewHolder.detailText.setTag(String.valueOf(position));
        viewHolder.moreArea.setTag(String.valueOf(position));
        viewHolder.sizeText.setTag(String.valueOf(position));
        viewHolder.expandArrow.setTag(String.valueOf(position));
        viewHolder.summaryText.setTag(String.valueOf(position));
        viewHolder.expandLayout.setTag(String.valueOf(position));
        viewHolder.checkMark.setTag(String.valueOf(position));
        // Every bind collapses the expand layout before the isExpanded check further down.
        viewHolder.expandLayout.setExpanded(false);
        viewHolder.actionButton.setTag(String.valueOf(position));
        InstalledApp myapp = (InstalledApp) fragment.apps.get(position);
        AppInfo appInfo = myapp.updateInfo;
        UpdatePrefs.isIgnoredUpdate(fragment.context, myapp.packageName);
        // With update info the version line shows the new version, then the current one; without
        // it, the current version and the size text.
        if (appInfo != null) {
            viewHolder.versionText.setText((new StringBuilder()).append("v")
                    .append(myapp.updateInfo.version).append("  ")
                    .append(fragment.getResources().getString(R.string.curr_version))
                    .append("v").append(myapp.versionName).toString());
        } else {
            viewHolder.versionText.setText((new StringBuilder()).append("v")
                    .append(myapp.versionName).append("  ").append(myapp.sizeText).toString());
        }
        // The icon is loaded once and cached on the InstalledApp; if loading gives null, a
        // recycled row keeps its previous image.
        if (myapp.icon == null) {
            myapp.icon = MarketHelper.getAppIcon(fragment.context, myapp.packageName);
        }
        if (myapp.icon != null) {
            viewHolder.icon.setImageDrawable(myapp.icon);
        }
        viewHolder.title.setText(myapp.name);

        // No update: the update label is checked and the expand, description, APK status and more
        // areas are hidden.
        if (appInfo == null) {
            viewHolder.actionLayout.setVisibility(View.VISIBLE);
            viewHolder.progressLayout.setVisibility(View.INVISIBLE);
            viewHolder.actionButton.check(viewHolder.updateLabel.getId());
            viewHolder.expandArea.setVisibility(View.GONE);
            viewHolder.descText.setVisibility(View.GONE);
            viewHolder.apkStatus.setVisibility(View.GONE);
            viewHolder.moreArea.setVisibility(View.GONE);
        } else {
            DownloadInfo downloadInfo = null;
            // A task is looked up only for a non-empty downloadUrl, and the task map is reloaded
            // first if it is empty.
            if (!TextUtils.isEmpty(appInfo.downloadUrl)) {
                if (fragment.app.getDownloads().isEmpty())
                    fragment.app.reloadDownloads();
                downloadInfo = (DownloadInfo) fragment.app.getDownloads().get(
                        appInfo.downloadUrl);
            }
            if (downloadInfo != null) {
                // The update's detail is copied onto the task record.
                downloadInfo.detail = appInfo.detail;
            }
            viewHolder.expandArea.setVisibility(View.VISIBLE);
            viewHolder.descText.setVisibility(View.VISIBLE);
            viewHolder.moreArea.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(appInfo.description);
            viewHolder.detailText.setText(appInfo.summary);

            // The size text serves as the ignore toggle label: cancel ignore when a task exists
            // and its package is ignored, ignore otherwise.
            if (downloadInfo != null && UpdatePrefs.isIgnoredUpdate(fragment.context, downloadInfo.packageName)) {
                viewHolder.sizeText.setText(R.string.cancel_ignore_update);
            } else {
                viewHolder.sizeText.setText(R.string.ignore_update);
            }

            // The newline separates a non-empty summary from the date line appended next.
            if (!TextUtils.isEmpty(appInfo.summary)) {
                viewHolder.detailText.append("\n");
            }

            viewHolder.detailText.append(formatDate(appInfo.date));
            viewHolder.detailText.append(fragment.getResources().getString(
                    R.string.update));
            // Collapsed rows hide the detail text and show the summary with the date and a down
            // arrow; expanded rows show the detail text and an up arrow.
            if (!viewHolder.expandLayout.isExpanded()) {
                viewHolder.detailText.setVisibility(View.INVISIBLE);
                viewHolder.summaryText.setVisibility(View.VISIBLE);
                viewHolder.summaryText.setText(appInfo.summary);
                viewHolder.summaryText.append(formatDate(appInfo.date));
                viewHolder.summaryText.append(fragment.getResources().getString(
                        R.string.update));
                InstalledManagerFragment.setIconResource(viewHolder.expandArrow, R.drawable.expand_arrow_down);
            } else {
                viewHolder.detailText.setVisibility(View.VISIBLE);
                viewHolder.summaryText.setVisibility(View.GONE);
                InstalledManagerFragment.setIconResource(viewHolder.expandArrow, R.drawable.expand_arrow_up);
            }
            updateButtonState(viewHolder, downloadInfo);
        }

        // Apps in fragment.selectedItems show the check mark and a selected root; all others have
        // both cleared.
        if (fragment.selectedItems.contains(myapp)) {
            viewHolder.checkMark.setVisibility(View.VISIBLE);
            viewHolder.root.setSelected(true);
        } else {
            viewHolder.root.setSelected(false);
            viewHolder.checkMark.setVisibility(View.GONE);
        }

        return view;
    }
}
