/*
 * Backs a ListView of apps. It builds one row per AppInfo and draws each row's action buttons and
 * progress panel from the download record that the application object keeps under the app's
 * download URL. getView inflates or recycles a row, caches its widgets in an ItemViewHolder2,
 * starts the icon load and hands the row to updateHolder, which turns a numeric loadStatus into
 * the visible panel and the checked action label. Button taps go to ItemActionListener2 and row
 * taps go to ItemClickListener2; those listeners call back into the static helpers here to create
 * a record, confirm incompatible installs, start or pause a download and animate the icon.
 * installApp and toggleDownload use MarketHelper's network and Wi-Fi checks to decide whether to
 * start a download or mark it as waiting.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanor.market.AnimateImageView;
import com.quadanor.market.MarketActivity;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.ImageCacheManager;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.views.MessageDialog;
import com.quadanor.market.views.RadioButtonFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppListAdapter3 extends BaseAdapter {

    /**
     * Static, so it is shared by every adapter instance; each constructor replaces it with the
     * current context's metrics.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Created on the first icon animation and reused after that; HideIconRunnable reads this field
     * to hide it again.
     */
    AnimateImageView animateImage;

    MyApplication app;
    /**
     * Holds the caller's list itself, not a copy, and every element is cast to AppInfo; a change
     * made to the list outside shows up at the next getView or getCount.
     */
    List apps;
    Context context;
    MessageDialog dialog;
    DatabaseManager2 downloadManager;
    /**
     * Taken from app.getAppInfos(); the constructor loads it with loadAppInfos() when that returns
     * null.
     */
    Map downloadMap;
    public boolean enabled = true;
    private int margin;
    LayoutInflater inflater;
    /**
     * getView appends each newly inflated row's holder here, so cancelIconLoads can reach every
     * pending icon request; recycled rows add nothing.
     */
    ArrayList holders = null;

    ListView listView;
    /**
     * One listener is shared by every row's action button, so the row position travels in the
     * button's tag, which getView sets.
     */
    View.OnClickListener buttonClickListener = new ItemActionListener2(this);

    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener2(this);
    int lastPosition = -1;
    /**
     * The incompatibility confirmation that prepareDownload currently shows; an older dialog is
     * dismissed before a new one replaces it.
     */
    MessageDialog pendingDialog;
    private int padding;
    boolean paused = false;
    int selectedPosition = -1;
    boolean refreshing = false;
    boolean showIcons = true;

    public AppListAdapter3(Context paramContext, ListView paramListView, List paramList) {
        this.context = paramContext;
        this.inflater = LayoutInflater.from(this.context);
        this.listView = paramListView;
        this.apps = paramList;
        this.downloadManager = DatabaseManager2.getInstance(this.context);
        this.app = MyApplication.getInstance();
        this.downloadMap = this.app.getAppInfos();
        // The ListView may be null; the divider and the item click listener are then skipped.
        if (this.listView != null){
            this.listView.setDividerHeight(0);
        }

        displayMetrics = new DisplayMetrics();
        displayMetrics = this.context.getResources().getDisplayMetrics();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so padding is 4 dp in pixels, for example 8 px at
        // density 2.0; margin is 3 dp, or 6 px at the same density.
        this.padding = (int) TypedValue.applyDimension(1, 4.0F, displayMetrics);
        this.margin = (int) TypedValue.applyDimension(1, 3.0F, displayMetrics);
        if (this.listView != null)
            this.listView.setOnItemClickListener(this.itemClickListener);

        // Falls back to loading the map when the application has none cached yet.
        if (this.downloadMap == null){
            this.downloadMap = this.app.loadAppInfos();
        }
        this.holders = new ArrayList();
    }

    /**
     * Turns an AppInfo into a DownloadInfo with MarketUtils.convertItem, stores it with a single
     * thread entry, then registers it with the application, so later lookups by download URL find
     * it. Returns null for a null AppInfo so the caller can stop.
     */
    static DownloadInfo createDownloadTask(AppListAdapter3 adapter, AppInfo appInfo) {
        DownloadInfo downloadInfo;
        if (appInfo == null) {
            downloadInfo = null;
        } else {
            Map map = new HashMap();
            // The thread map has exactly one entry, key 0 mapped to 0L, and saveDownloadThreads
            // receives it together with the record's current loadStatus.
            map.put(0, 0L);
            downloadInfo = MarketUtils.convertItem(adapter.context, appInfo);
            adapter.downloadManager.saveDownloadThreads(downloadInfo, map, downloadInfo.loadStatus);
            adapter.app.addDownload(downloadInfo);
        }
        return downloadInfo;
    }

    /**
     * Builds a new holder by looking up each row widget in itemView; it does not read the tag that
     * getView stored. Returns null for a null view. It fills the fields that updateHolder reads
     * and leaves rankText unset.
     */
    static ItemViewHolder2 getHolder(AppListAdapter3 adapter, View itemView) {
        ItemViewHolder2 holder;
        if (itemView == null) {
            holder = null;
        } else {
            holder = new ItemViewHolder2(adapter);
            holder.rootView = itemView.findViewById(R.id.item_root);
            holder.infoLayout = ((LinearLayout) itemView.findViewById(R.id.item_info_layout));
            holder.iconView = ((ImageView) itemView.findViewById(R.id.item_icon));
            holder.titleView = ((TextView) itemView.findViewById(R.id.item_title));
            holder.subtitleView = ((TextView) itemView.findViewById(R.id.item_description));
            holder.progressContainer = itemView.findViewById(R.id.progress_panel);
            holder.actionContainer = itemView.findViewById(R.id.action_panel);
            holder.ratingBar = ((RatingBar) itemView.findViewById(R.id.ratingbar));
            holder.actionButton = ((RadioButtonFrameLayout) itemView
                    .findViewById(R.id.action_buttons));
            holder.updateText = ((TextView) itemView.findViewById(R.id.update_label));
            holder.openText = ((TextView) itemView.findViewById(R.id.open_label));
            holder.retryText = ((TextView) itemView.findViewById(R.id.retry_label));
            holder.installText = ((TextView) itemView.findViewById(R.id.install_label));
            holder.sizeText = ((TextView) itemView.findViewById(R.id.size_label));
            holder.versionText = ((TextView) itemView.findViewById(R.id.version_label));
            holder.downloadedText = ((TextView) itemView.findViewById(R.id.downloaded_label));
            holder.progressBar = ((ProgressBar) itemView.findViewById(R.id.progress_bar));
            holder.statusText = ((TextView) itemView.findViewById(R.id.progress_text));
        }
        return holder;
    }

    /**
     * On the first call it creates the floating image from the icon's drawable and positions it;
     * later calls reuse that view, swapping in the new drawable.
     */
    private void startIconAnimation(ImageView imageView) {

        if (this.animateImage == null) {
            this.animateImage = new AnimateImageView(this.context, imageView.getDrawable());
            this.animateImage.updatePosition();
        } else {
            // HideIconRunnable left the view GONE after the previous animation, so it has to be
            // made visible again before show().
            this.animateImage.setVisibility(View.VISIBLE);
            this.animateImage.setDrawable(imageView.getDrawable());
        }

        this.animateImage.show();
        // HideIconRunnable sets the image GONE 100 ms after it is shown.
        this.animateImage.postDelayed(new HideIconRunnable(this), 100L);
    }

    /**
     * Static bridge that lets the listener classes reach the private animation method.
     */
    static void showAnimatedImage(AppListAdapter3 adapter, ImageView imageView) {
        adapter.startIconAnimation(imageView);
    }

    /**
     * Starts a download for one row. Storage is checked first: without mounted external storage
     * only a toast appears and nothing else happens. When checkSdk and belowMinSdk are both true,
     * a confirmation dialog is shown and ActionDialogListener continues on confirm. Otherwise the
     * record is started at once, the row is redrawn and the icon is animated.
     */
    static void prepareDownload(AppListAdapter3 adapter, DownloadInfo downloadInfo,
                                ItemViewHolder2 holder, ImageView imageView, boolean checkSdk,
                                boolean belowMinSdk) {
        // ask for confirmation first when the device is below the app's minimum SDK
        boolean confirmFirst = checkSdk && belowMinSdk;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(adapter.context, R.string.tip_sd_card_missing, Toast.LENGTH_SHORT).show();
        } else if (confirmFirst) {
            // Only one confirmation stays open: a dialog from an earlier tap is closed before the
            // new one is created.
            if (adapter.pendingDialog != null) {
                adapter.pendingDialog.dismiss();
            }
            ActionDialogListener listener = new ActionDialogListener(adapter, downloadInfo,
                    holder, imageView);
            adapter.pendingDialog = new MessageDialog(adapter.context).showMessage(
                    R.string.tip_dialog_title_incompatible, R.string.tip_incompatible_confirm,
                    listener);
        } else {
            // Cleared before installApp, because updateHolder's status-4 branch chooses a network
            // message while this flag is set.
            downloadInfo.networkPause = false;
            adapter.installApp(downloadInfo);
            adapter.updateHolder(holder, downloadInfo);
            // The icon is optional; callers without an ImageView skip the animation.
            if (imageView != null) {
                adapter.startIconAnimation(imageView);
            }
        }
    }

    /**
     * Maps a record's loadStatus onto the row. Each branch sets which container is visible, which
     * label in actionButton is checked, the progress value, and whether statusText and progressBar
     * are enabled. Only status 1 leaves both enabled.
     */
    final void updateHolder(ItemViewHolder2 holder, DownloadInfo downloadInfo) {
        // A null record becomes 100, which no case matches, so the default layout runs; the
        // branches that read downloadInfo fields are never reached with null.
        int loadStatus = downloadInfo != null ? downloadInfo.loadStatus
                : 100;

        int i;
        int percent;

        switch (loadStatus) {
            case 1:
                holder.actionContainer.setVisibility(View.INVISIBLE);
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.actionButton.check(holder.openText.getId());
                percent = MarketHelper.getPercent(downloadInfo);
                holder.progressBar.setProgress(percent);
                // While status is 1, the status line shows MarketUtils.formatSpeed applied to
                // updateTimeMillis.
                holder.statusText.setText(MarketUtils.formatSpeed(downloadInfo
                        .updateTimeMillis));
                holder.statusText.setEnabled(true);
                holder.progressBar.setEnabled(true);
                break;
            case 2:
                // The message starts as tip_connection_wifi. With no connection it becomes
                // tip_network_unavailable, or tip_network_disabled if Wi-Fi is available. With a
                // connection, Wi-Fi available and mobile not available, it becomes
                // tip_network_disabled. For example, networkConnected false and wifiAvailable true
                // gives tip_network_disabled.
                String strText = context.getString(R.string.tip_connection_wifi);
                if (!MarketActivity.networkConnected) {
                    strText = context.getString(R.string.tip_network_unavailable);
                    if (MarketActivity.wifiAvailable) {
                        strText = context.getString(R.string.tip_network_disabled);
                    }
                } else if (MarketActivity.wifiAvailable && !MarketActivity.mobileAvailable) {
                    strText = context.getString(R.string.tip_network_disabled);
                }

                holder.actionContainer.setVisibility(View.INVISIBLE);
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.actionButton.check(holder.openText.getId());
                i = MarketHelper.getPercent(downloadInfo);
                holder.progressBar.setProgress(i);

                holder.statusText.setText(strText);
                holder.statusText.setEnabled(false);
                holder.progressBar.setEnabled(false);
                break;

            // Status 3 switches back to the action panel with the install label checked and shows
            // tip_download_finish.
            case 3:
                holder.actionContainer.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.INVISIBLE);
                holder.progressBar.setProgress(0);
                holder.actionButton.check(holder.installText.getId());
                holder.statusText.setText(R.string.tip_download_finish);
                holder.statusText.setEnabled(false);
                holder.progressBar.setEnabled(false);
                break;
            case 4:
                // Status 4 shows tip_download_fail unless networkPause is set. Only then is a
                // network message chosen, with the same rule as status 2, except that a connection
                // without Wi-Fi also gives tip_network_disabled.
                String strStatus = this.context.getString(R.string.tip_download_fail);

                if (downloadInfo.networkPause) {
                    if (!MarketActivity.networkConnected) {
                        strStatus = context.getString(R.string.tip_network_unavailable);
                        if (MarketActivity.wifiAvailable) {
                            strStatus = context.getString(R.string.tip_network_disabled);
                        }
                    } else if (MarketActivity.networkConnected && !MarketActivity.wifiAvailable) {
                        strStatus = context.getString(R.string.tip_network_disabled);
                    }
                }
                holder.actionContainer.setVisibility(View.INVISIBLE);
                holder.progressContainer.setVisibility(View.VISIBLE);
                // The retry label is the checked action while a status-4 row shows its progress
                // panel.
                holder.actionButton.check(holder.retryText.getId());
                percent = MarketHelper.getPercent(downloadInfo);
                holder.progressBar.setProgress(percent);
                holder.statusText.setText(strStatus);
                holder.statusText.setEnabled(false);
                holder.progressBar.setEnabled(false);
                break;

            // Status 7 sets the install label and the disabled flags but does not change
            // statusText's text.
            case 7:
                holder.actionContainer.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.INVISIBLE);
                holder.actionButton.check(holder.installText.getId());
                holder.progressBar.setProgress(0);
                holder.statusText.setEnabled(false);
                holder.progressBar.setEnabled(false);
                break;
            // Status 5 checks the install label and shows tip_wait_for_install.
            case 5:
                holder.actionContainer.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.INVISIBLE);
                holder.actionButton.check(holder.installText.getId());
                holder.progressBar.setProgress(0);
                holder.statusText.setText(R.string.tip_wait_for_install);
                holder.statusText.setEnabled(false);
                holder.progressBar.setEnabled(false);
                break;
            // Status 8 checks the update label and replaces its text with tip_waiting.
            case 8:
                holder.actionContainer.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.INVISIBLE);
                holder.actionButton.check(holder.updateText.getId());
                holder.updateText.setText(R.string.tip_waiting);
                holder.progressBar.setProgress(0);
                holder.statusText.setEnabled(false);
                holder.progressBar.setEnabled(false);
                break;
            // Status 6 checks the downloaded label with the progress panel hidden.
            case 6:
                holder.actionContainer.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.INVISIBLE);
                holder.actionButton.check(holder.downloadedText.getId());
                holder.progressBar.setProgress(0);
                holder.statusText.setEnabled(false);
                holder.progressBar.setEnabled(false);
                break;
            default:
                holder.actionContainer.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.INVISIBLE);
                holder.actionButton.check(holder.installText.getId());
                holder.progressBar.setProgress(0);
                holder.statusText.setEnabled(false);
                holder.progressBar.setEnabled(false);
        }
    }

    /**
     * Shared by installApp and toggleDownload for the no-Wi-Fi case.
     */
    private void showToast() {
        Toast.makeText(this.context, R.string.tip_waiting_network,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Announces a changed record on the action string below, sending apkPath under "url" and the
     * fixed type 6, to receivers registered for that action.
     */
    private void sendDownloadBroadcast(DownloadInfo info){
        Intent i = new Intent("com.download.activities.Download");
        i.putExtra("url", info.apkPath);
        i.putExtra("type", 6);
        context.sendBroadcast(i);
    }

    /**
     * Returns null for a null or empty list, a position at or past the end, or -1. With one header
     * view, a tap on the header reaches here as -1 and yields null.
     */
    public final AppInfo getApp(int paramInt) {
        if ((this.apps == null) || (this.apps.size() == 0) || (paramInt >= this.apps.size())
                || paramInt == -1)
            return null;
        return (AppInfo) this.apps.get(paramInt);
    }

    /**
     * Cancels each pending Volley icon request held by a row holder and clears that row's icon.
     * Holders with no request are left untouched.
     */
    public final void cancelIconLoads() {
        if ((this.holders == null) || (this.holders.isEmpty())) {
            return;
        }

        for (int i = 0; i < this.holders.size(); i++) {
            ItemViewHolder2 tmpItemViewHolder = (ItemViewHolder2) this.holders.get(i);
            if ((tmpItemViewHolder != null)
                    && (tmpItemViewHolder.imageRequest != null)) {
                if (tmpItemViewHolder.imageRequest != null) {
                    tmpItemViewHolder.imageRequest.cancelRequest();
                }
                if (tmpItemViewHolder.iconView != null) {
                    tmpItemViewHolder.iconView.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * With a connection and isWifiSettingOn true, the download starts only when Wi-Fi is enabled;
     * otherwise the record is set to status 2, saved to the application and the database, and
     * broadcast. With a connection and the setting off, it starts. Without a connection it is
     * likewise set to status 2, saved and broadcast, with a toast. Status 2 is what updateHolder
     * draws as a waiting row with a network message.
     */
    public final void installApp(DownloadInfo downloadInfo) {
        if (MarketHelper.isNetworkConnected(this.context)) {
            if (MarketHelper.isWifiSettingOn(this.context)) {
                if (MarketHelper.isWifiEnabled(this.context)) {
                    this.app.startDownload(downloadInfo);
                } else {
                    showToast();
                    // Status 2 is written before both saves, so the application, the database and
                    // the broadcast all carry the waiting state.
                    downloadInfo.loadStatus = 2;
                    app.saveDownload(downloadInfo);

                    //更新数据库
                    DatabaseManager2.getInstance(context).saveDownloadInfo(downloadInfo);
                    sendDownloadBroadcast(downloadInfo);
                }
            } else if (MarketHelper.isNetworkConnected(this.context)) {
                this.app.startDownload(downloadInfo);
            }
        } else {
            downloadInfo.loadStatus = 2;
            app.saveDownload(downloadInfo);

            //更新数据库
            DatabaseManager2.getInstance(context).saveDownloadInfo(downloadInfo);
            Toast.makeText(this.context, R.string.tip_waiting_network, Toast.LENGTH_SHORT).show();

            sendDownloadBroadcast(downloadInfo);
        }
    }

    /**
     * Redraws only the visible row whose downloadUrl matches; off-screen rows are redrawn later by
     * getView.
     */
    public final void refreshHolder(String paramString) {
        if (this.apps == null) {
            return;
        }

        for (int i = 0; i < this.apps.size(); i++) {
            // Calls equals on each scanned entry's downloadUrl, so those fields must be non-null;
            // the loop stops at the first match.
            if (((AppInfo) this.apps.get(i)).downloadUrl.equals(paramString)) {
                int j = this.listView.getFirstVisiblePosition();
                // Converts the adapter position into a child index of the visible window: position
                // 7 with first visible 5 and one header gives getChildAt(3).
                View localView2 = this.listView.getChildAt(i - j
                        + this.listView.getHeaderViewsCount());
                // A null child means the row is off screen, and the method returns without
                // checking further entries.
                if (localView2 == null) {
                    return;
                }
                AppInfo localAppInfo2 = (AppInfo) this.apps.get(i);
                // The holder is rebuilt from the row's views with the same lookups as getHolder,
                // rather than taken from the view's tag.
                ItemViewHolder2 localItemViewHolder = new ItemViewHolder2(this);
                localItemViewHolder.rootView = localView2.findViewById(R.id.item_root);
                localItemViewHolder.infoLayout = ((LinearLayout) localView2
                        .findViewById(R.id.item_info_layout));
                localItemViewHolder.iconView = ((ImageView) localView2
                        .findViewById(R.id.item_icon));
                localItemViewHolder.titleView = ((TextView) localView2
                        .findViewById(R.id.item_title));
                localItemViewHolder.subtitleView = ((TextView) localView2
                        .findViewById(R.id.item_description));
                localItemViewHolder.progressContainer = localView2.findViewById(R.id.progress_panel);
                localItemViewHolder.actionContainer = localView2.findViewById(R.id.action_panel);
                localItemViewHolder.ratingBar = ((RatingBar) localView2
                        .findViewById(R.id.ratingbar));
                localItemViewHolder.actionButton = ((RadioButtonFrameLayout) localView2
                        .findViewById(R.id.action_buttons));
                localItemViewHolder.updateText = ((TextView) localView2
                        .findViewById(R.id.update_label));
                localItemViewHolder.openText = ((TextView) localView2
                        .findViewById(R.id.open_label));
                localItemViewHolder.retryText = ((TextView) localView2
                        .findViewById(R.id.retry_label));
                localItemViewHolder.installText = ((TextView) localView2
                        .findViewById(R.id.install_label));
                localItemViewHolder.sizeText = ((TextView) localView2.findViewById(R.id.size_label));
                localItemViewHolder.versionText = ((TextView) localView2
                        .findViewById(R.id.version_label));
                localItemViewHolder.downloadedText = ((TextView) localView2
                        .findViewById(R.id.downloaded_label));
                localItemViewHolder.progressBar = ((ProgressBar) localView2
                        .findViewById(R.id.progress_bar));
                localItemViewHolder.statusText = ((TextView) localView2
                        .findViewById(R.id.progress_text));

                // An empty download URL gives no record, so updateHolder draws the default layout.
                DownloadInfo localDownloadInfo2 = !TextUtils.isEmpty(localAppInfo2.downloadUrl) ? (DownloadInfo) this.app
                        .getDownloads().get(localAppInfo2.downloadUrl)
                        : null;
                updateHolder(localItemViewHolder, localDownloadInfo2);
                break;
            }
        }
    }

    /**
     * Follows the same network tree as installApp, with two differences. With the setting on,
     * Wi-Fi off and networkPause set, it only shows a continue confirmation and returns. With no
     * connection it sets networkPause and shows tip_download_pause instead of changing loadStatus.
     */
    public final void toggleDownload(DownloadInfo downloadInfo) {
        if (MarketHelper.isNetworkConnected(this.context)) {
            if (MarketHelper.isWifiSettingOn(this.context)) {
                if (MarketHelper.isWifiEnabled(this.context)) {
                    app.startDownload(downloadInfo);
                } else if (downloadInfo.networkPause) {
                    dialog = new MessageDialog(this.context).showConfirm(
                            R.string.tip_dialog_title_continue,
                            this.context.getResources().getString(R.string.tip_continue_confirm),
                            new DismissDialogListener(this), false);
                    this.dialog.show();
                    return;
                } else {
                    showToast();

                    downloadInfo.loadStatus = 2;
                    app.saveDownload(downloadInfo);
                    DatabaseManager2.getInstance(context).saveDownloadInfo(downloadInfo);

                    sendDownloadBroadcast(downloadInfo);
                }
            } else if (MarketHelper.isNetworkConnected(this.context))
                this.app.startDownload(downloadInfo);
        } else {
            // loadStatus is left as it is here; only the pause flag is set and saved before the
            // broadcast.
            downloadInfo.networkPause = true;
            this.app.saveDownload(downloadInfo);

            DatabaseManager2.getInstance(context).saveDownloadInfo(downloadInfo);
            Toast.makeText(this.context, R.string.tip_download_pause, Toast.LENGTH_SHORT).show();

            sendDownloadBroadcast(downloadInfo);
        }
    }

    /**
     * Hands the record to app.pauseDownload; this adapter removes nothing itself.
     */
    public final void deleteDownload(DownloadInfo downloadInfo) {
        this.app.pauseDownload(downloadInfo);
    }

    @Override
    public final int getCount() {
        // A null list gives an empty ListView rather than an error.
        return this.apps == null ? 0 : this.apps.size();
    }

    @Override
    public final Object getItem(int paramInt) {
        return getApp(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder2 itemViewHolder;
        // A new row is inflated with attachToRoot false because the ListView adds it. Its widgets
        // are looked up once and the holder is stored in the tag; recycled rows read the holder
        // back from the tag.
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder2(this);
            convertView = inflater.inflate(R.layout.list_item_app_2, parent, false);

            itemViewHolder.rootView = convertView.findViewById(R.id.item_root);
            itemViewHolder.infoLayout = ((LinearLayout) convertView
                    .findViewById(R.id.item_info_layout));
            itemViewHolder.iconView = ((ImageView) convertView.findViewById(R.id.item_icon));
            itemViewHolder.titleView = ((TextView) convertView.findViewById(R.id.item_title));
            itemViewHolder.subtitleView = ((TextView) convertView
                    .findViewById(R.id.item_description));
            itemViewHolder.progressContainer = convertView.findViewById(R.id.progress_panel);
            itemViewHolder.actionContainer = convertView.findViewById(R.id.action_panel);
            itemViewHolder.ratingBar = ((RatingBar) convertView.findViewById(R.id.ratingbar));
            itemViewHolder.actionButton = ((RadioButtonFrameLayout) convertView
                    .findViewById(R.id.action_buttons));
            itemViewHolder.updateText = ((TextView) convertView.findViewById(R.id.update_label));
            itemViewHolder.openText = ((TextView) convertView.findViewById(R.id.open_label));
            itemViewHolder.retryText = ((TextView) convertView.findViewById(R.id.retry_label));
            itemViewHolder.installText = ((TextView) convertView.findViewById(R.id.install_label));
            itemViewHolder.sizeText = ((TextView) convertView.findViewById(R.id.size_label));
            itemViewHolder.versionText = ((TextView) convertView.findViewById(R.id.version_label));
            itemViewHolder.downloadedText = ((TextView) convertView
                    .findViewById(R.id.downloaded_label));
            itemViewHolder.progressBar = ((ProgressBar) convertView
                    .findViewById(R.id.progress_bar));
            itemViewHolder.statusText = ((TextView) convertView.findViewById(R.id.progress_text));
            itemViewHolder.rankText = ((TextView) convertView.findViewById(R.id.tv_list_rank));

            // Every row shares buttonClickListener, which finds the row from the position tag set
            // on each bind.
            itemViewHolder.actionButton.setOnClickListener(this.buttonClickListener);
            convertView.setTag(itemViewHolder);
            // One holder is added per inflated row, so the list grows with the number of distinct
            // row views, not with binds.
            this.holders.add(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder2) convertView.getTag();
        }

        AppInfo appInfo = (AppInfo) this.apps.get(position);

        // Stored as a decimal string that the click listener parses back, for example "4" for the
        // fifth row.
        itemViewHolder.actionButton.setTag(String.valueOf(position));
        itemViewHolder.iconView.setTag(appInfo.iconUrl);//app icon url

        // A recycled row may still be loading the previous app's icon; cancelling it stops that
        // image from landing on the row after it is rebound.
        if (itemViewHolder.imageRequest != null)
            itemViewHolder.imageRequest.cancelRequest();//request cancel
        itemViewHolder.imageRequest = ImageCacheManager.getInstance(this.context).display(
                appInfo.iconUrl, itemViewHolder.iconView, null);
        // The rank is 1-based: position 0 shows "1.".
        itemViewHolder.rankText.setText((position + 1) + ".");
        itemViewHolder.titleView.setText(appInfo.title);
        itemViewHolder.subtitleView.setText(appInfo.summary);
        itemViewHolder.progressBar.setMax(100);
        // Resets the default panel and label, because a recycled row can carry the previous app's
        // state; updateHolder then overrides them.
        itemViewHolder.actionContainer.setVisibility(View.VISIBLE);
        itemViewHolder.progressContainer.setVisibility(View.INVISIBLE);
        itemViewHolder.actionButton.check(itemViewHolder.updateText.getId());

        // The default is written into the AppInfo itself, so it persists in the list.
        // Float.valueOf needs a numeric string and throws NumberFormatException otherwise.
        if (TextUtils.isEmpty(appInfo.rating)) {
            appInfo.rating = "3";
        }
        itemViewHolder.ratingBar.setRating(Float.valueOf(appInfo.rating));//评分
        // Like rating, the version default is written back into the model.
        if (TextUtils.isEmpty(appInfo.version)) {
            appInfo.version = "V1.01";
        }
        if(TextUtils.isEmpty(appInfo.rating)) {
            appInfo.rating = "3";
        }

        // installedApp is non-null when the application knows the package as installed.
        InstalledApp installedApp = this.app.getAppInfo(appInfo.packageName);
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(appInfo.downloadUrl)) {
            downloadInfo = (DownloadInfo) this.app.getDownloads().get(
                    appInfo.downloadUrl);
        }
        updateHolder(itemViewHolder, downloadInfo);

        // This runs after updateHolder, whose default branch checks the install label. An
        // installed app with no download record then gets sizeText for the package
        // "com.quadanor.market" and downloadedText for any other package.
        if ((installedApp != null) && (downloadInfo == null)) {
            if ("com.quadanor.market".equals(installedApp.packageName)) {
                itemViewHolder.actionButton.check(itemViewHolder.sizeText.getId());
            } else {
                itemViewHolder.actionButton.check(itemViewHolder.downloadedText.getId());
            }
        }
        return convertView;
    }
}
