/*
 * Renders a list of AppInfo rows, each with an icon, title, summary, rating and an action strip
 * that reflects the app's download record. The record is looked up by downloadUrl in the
 * application's downloads map. getView and bindView fill an ItemViewHolder, then bindDownloadState
 * turns the record's loadStatus into panel visibility and picks which child of the action strip is
 * checked. Taps on the strip go to one shared ItemActionListener, and the package-level static
 * helpers give listeners access to private steps. requestDownload leads to handleDownloadClick,
 * which either starts the download through MyApplication or marks it status 2, saves it in both
 * MyApplication and DatabaseManager2, and sends a broadcast.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Rows are positions in the caller's list, which is held by reference, not copied. getView and
 * bindView also write a default rating and version back into those AppInfo items.
 */
public final class AppListAdapter2 extends BaseAdapter {
	Context context;

	LayoutInflater inflater;
	List           items;
    DatabaseManager2 downloadStore;
	MyApplication application;
	/**
	 * Map of app infos taken from MyApplication. loadAppInfos is only called when the application
	 * has none cached yet.
	 */
	Map cache;
    MessageDialog alertDialog;
	/**
	 * A single listener instance shared by every row's action strip. Rows are told apart only by
	 * the position string each bind stores in the strip's tag.
	 */
	View.OnClickListener itemClickListener;
	boolean loading = false;
	boolean paused  = false;
	
	AnimateImageView animImage;
	MessageDialog confirmDialog;
	
	boolean showProgress = true;
	
	public boolean enabled = true;
	
	int selectedIndex  = -1;
	int highlightIndex = -1;
	
	/**
	 * Each holder that getView creates for a freshly inflated row is appended here.
	 */
	ArrayList recycledHolders = null;
	
	public AppListAdapter2(Context context, List items) {
		this.itemClickListener = new ItemActionListener(this);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items   = items;
		downloadStore = DatabaseManager2.getInstance(context);
		this.application = MyApplication.getInstance();
		cache = this.application.getAppInfos();
		if(cache == null) {
			cache = this.application.loadAppInfos();
		}
		this.recycledHolders = new ArrayList();
	}

	// Creates and registers a download record for the given app; used by the row listeners.
	static DownloadInfo createDownloadInfo(AppListAdapter2 adapter, AppInfo app) {
		DownloadInfo downloadInfo;
		if (app == null) {
			downloadInfo = null;
		} else {
			// The thread map passed to saveDownloadThreads has exactly one entry, key 0 mapped to
			// 0L.
			Map map = new HashMap<>();
			map.put(0, 0L);
			downloadInfo = MarketUtils.convertItem(adapter.context, app);
			// The record is first saved through DatabaseManager2 with its current loadStatus, and
			// only then added to the application's download set. A null app skips both and yields
			// null.
			adapter.downloadStore.saveDownloadThreads(downloadInfo, map, downloadInfo.loadStatus);
			adapter.application.addDownload(downloadInfo);
		}
		return downloadInfo;
	}

	/**
	 * Looks up the same view ids as getView, but sets no click listener and no tag on the view. A
	 * null view gives a null holder.
	 */
	static ItemViewHolder buildHolder(AppListAdapter2 adapter, View convertView) {
		ItemViewHolder holder;
		if (convertView == null) {
			holder = null;
		} else {
			holder = new ItemViewHolder(adapter);
			holder.container    = (LinearLayout) convertView.findViewById(R.id.container);
			holder.icon		    = (ImageView) 	 convertView.findViewById(R.id.icon);
			holder.title 	    = (TextView) 	 convertView.findViewById(R.id.title);
			holder.subtitle 	= (TextView) 	 convertView.findViewById(R.id.subtitle);
			holder.progressPanel = convertView.findViewById(R.id.progressPanel);
			holder.actionPanel   = convertView.findViewById(R.id.actionPanel);
			holder.ratingBar     = (RatingBar) 	 convertView.findViewById(R.id.ratingBar);
			holder.actionButtons = (RadioButtonFrameLayout)   convertView.findViewById(R.id.left_download_button);
			holder.installLabel  = (TextView)     convertView.findViewById(R.id.button_install);
			holder.updateLabel   = (TextView)     convertView.findViewById(R.id.button_update);
			holder.openLabel     = (TextView)     convertView.findViewById(R.id.button_open);
			holder.progressText  = (TextView)     convertView.findViewById(R.id.button_state);
			holder.retryLabel    = (TextView)     convertView.findViewById(R.id.button_retry);
			holder.waitingLabel  = (TextView)    convertView.findViewById(R.id.button_wait_install);
			holder.stateLabel 	= (TextView) 	 convertView.findViewById(R.id.downloadState);
			holder.progressBar  = (ProgressBar)   convertView.findViewById(R.id.downloadBar);
			holder.sizeLabel    = (TextView)   convertView.findViewById(R.id.speedTextLable);
		}
		return holder;
	}

	/**
	 * Returns null for a null or empty list, for -1, and for any position at or past the end.
	 * Otherwise it returns the item cast to AppInfo.
	 */
	private AppInfo getAppAt(int position) {
		if (items==null || items.size()==0)
			return null;			
		if (position < items.size() && position != -1)
		{
			return (AppInfo) items.get(position);	
		}
		return null;
	}	
	
	private void showToast() {
		Toast.makeText(context, R.string.download_manager_nonspace_broadcast_text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The floating AnimateImageView is created once, on first use. Later calls make it visible
	 * again and swap in the tapped icon's current drawable.
	 */
	private void showAnimatedImage(ImageView imageview)
	{
	    if(animImage == null)
	        animImage = new AnimateImageView(context, imageview.getDrawable());
	    else
	    {
	        animImage.setVisibility(View.VISIBLE);
	        animImage.setDrawable(imageview.getDrawable());
	    }
	    animImage.show();
	    // After 100 ms HideImageRunnable sets the image to GONE. The field is always assigned
	    // above before this post runs.
	    animImage.postDelayed(new HideImageRunnable(this), 100L);
	}

	static void animateIcon(AppListAdapter2 adapter, ImageView imageview) {
		adapter.showAnimatedImage(imageview);
	}

	// Starts a download, asking for confirmation first when both flags are set.
	static void requestDownload(AppListAdapter2 adapter, DownloadInfo downloadInfo, ItemViewHolder holder, ImageView icon, boolean promptFirst, boolean promptEnabled) {
		// The confirmation dialog appears only when both flags are true. For example,
		// promptFirst=true with promptEnabled=false starts the download at once.
		boolean confirm = promptFirst && promptEnabled;
		// Storage is checked first. When external storage is not mounted, only a toast is shown:
		// no dialog, no state change.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(adapter.context, R.string.sdcard_need, Toast.LENGTH_SHORT).show();
		} else if (confirm) {
			// Any earlier confirmation dialog is dismissed, so at most one is held in
			// confirmDialog at a time.
			if (adapter.confirmDialog != null) {
				adapter.confirmDialog.dismiss();
			}
			DialogActionListener confirmClick = new DialogActionListener(adapter, downloadInfo, holder, icon);
			adapter.confirmDialog = new MessageDialog(adapter.context).showMessage(R.string.dlg_title_system_error, R.string.dlg_msg_system_error, confirmClick);
		} else {
			// networkPause is cleared before handleDownloadClick runs. The row is rebound
			// afterwards so it shows any status that method set, such as 2 when the network is
			// down.
			downloadInfo.networkPause = false;
			adapter.handleDownloadClick(downloadInfo);
			adapter.bindDownloadState(holder, downloadInfo);
			if (icon != null) {
				adapter.showAnimatedImage(icon);
			}
		}
	}

	static void refreshState(AppListAdapter2 adapter, ItemViewHolder holder, DownloadInfo downloadInfo) {
		adapter.bindDownloadState(holder, downloadInfo);
	}
	
	/**
	 * Maps loadStatus to the row's look. A null record becomes status 100 and falls to the default
	 * branch: action panel visible, progressText checked with the waiting text, progress 0.
	 */
	private void bindDownloadState(ItemViewHolder holder,DownloadInfo downloadInfo) {
        int status = downloadInfo==null?100:downloadInfo.loadStatus;
        switch(status) {
            case 1:
                holder.actionPanel.setVisibility(View.INVISIBLE);
                holder.progressPanel.setVisibility(View.VISIBLE);
                // Status 1 is the only branch that leaves the progress bar and size label enabled.
                // The label shows the speed formatted from updateTimeMillis.
                holder.actionButtons.check(holder.updateLabel.getId());
                holder.progressBar.setProgress(MarketHelper.getPercent(downloadInfo));
                holder.sizeLabel.setText(MarketUtils.formatSpeed(downloadInfo.updateTimeMillis));
                holder.progressBar.setEnabled(true);
                holder.sizeLabel.setEnabled(true);
                break;
            case 2:
                // Worked example: when networkConnected is false and wifiAvailable is true, the
                // non-wifi text wins. When connected with wifi available but no mobile, the
                // non-wifi text is also used. Otherwise the generic error text stays.
                String errorStr = context.getString(R.string.status_error);
                if(!MarketActivity.networkConnected) {
                    errorStr = context.getString(R.string.net_work_not_open);
                    if(MarketActivity.wifiAvailable) {
                        errorStr = context.getString(R.string.download_manager_nonwifi_broadcast_text);
                    }
                }else if(MarketActivity.wifiAvailable && !MarketActivity.mobileAvailable) {
                    errorStr = context.getString(R.string.download_manager_nonwifi_broadcast_text);
                }
                holder.actionPanel.setVisibility(View.INVISIBLE);
                holder.progressPanel.setVisibility(View.VISIBLE);
                holder.actionButtons.check(holder.updateLabel.getId());
                holder.progressBar.setProgress(MarketHelper.getPercent(downloadInfo));
                holder.progressBar.setEnabled(false);
                holder.sizeLabel.setText(errorStr);
                holder.sizeLabel.setEnabled(false);
                break;
            case 3:
                holder.actionPanel.setVisibility(View.VISIBLE);
                holder.progressPanel.setVisibility(View.INVISIBLE);
                holder.progressBar.setProgress(0);
                holder.actionButtons.check(holder.progressText.getId());
                holder.progressText.setText(R.string.AppListAdapter_updateWaiting);
                holder.sizeLabel.setText(R.string.AppListAdapter_updateWaitingText);
                holder.progressBar.setEnabled(false);
                holder.sizeLabel.setEnabled(false);
                break;
            case 4:
                // The text chosen from the network flags replaces the plain waiting text only when
                // the record was paused for network reasons.
                String waitStr = context.getString(R.string.status_waitting);
                if (downloadInfo.networkPause){
                    waitStr = context.getString(R.string.net_work_not_open);
                    if(!MarketActivity.networkConnected) {
                        waitStr = context.getString(R.string.net_work_not_open);
                        if(MarketActivity.wifiAvailable) {
                            waitStr = context.getString(R.string.download_manager_nonwifi_broadcast_text);
                        }
                    }else if(MarketActivity.wifiAvailable && !MarketActivity.mobileAvailable) {
                        waitStr = context.getString(R.string.download_manager_nonwifi_broadcast_text);
                    }
                }
                holder.actionPanel.setVisibility(View.INVISIBLE);
                holder.progressPanel.setVisibility(View.VISIBLE);
                holder.actionButtons.check(holder.openLabel.getId());
                holder.progressBar.setProgress(MarketHelper.getPercent(downloadInfo));
                holder.sizeLabel.setText(waitStr);
                holder.progressBar.setEnabled(false);
                holder.sizeLabel.setEnabled(false);
                break;
            case 5:
                holder.actionPanel.setVisibility(View.VISIBLE);
                holder.progressPanel.setVisibility(View.INVISIBLE);
                holder.actionButtons.check(holder.progressText.getId());
                holder.progressText.setText(R.string.AppListAdapter_updateWaiting);
                holder.progressBar.setProgress(0);
                holder.sizeLabel.setText(R.string.status_installing_size);
                holder.progressBar.setEnabled(false);
                holder.sizeLabel.setEnabled(false);
                break;
            // Status 6 checks stateLabel and changes no text. It is the same child used for
            // installed apps with no download record.
            case 6:
                holder.actionPanel.setVisibility(View.VISIBLE);
                holder.progressPanel.setVisibility(View.INVISIBLE);
                holder.actionButtons.check(holder.stateLabel.getId());
                holder.progressBar.setProgress(0);
                holder.progressBar.setEnabled(false);
                holder.sizeLabel.setEnabled(false);
                break;
            case 7:
                holder.actionPanel.setVisibility(View.VISIBLE);
                holder.progressPanel.setVisibility(View.INVISIBLE);
                holder.actionButtons.check(holder.progressText.getId());
                holder.progressText.setText(R.string.AppListAdapter_updateWaiting);
                holder.progressBar.setProgress(0);
                holder.progressBar.setEnabled(false);
                holder.sizeLabel.setEnabled(false);
                break;
            case 8:
                holder.actionPanel.setVisibility(View.VISIBLE);
                holder.progressPanel.setVisibility(View.INVISIBLE);
                holder.actionButtons.check(holder.progressText.getId());
                holder.progressText.setText(R.string.status_running);
                holder.progressBar.setProgress(0);
                holder.progressBar.setEnabled(false);
                holder.sizeLabel.setEnabled(false);
                break;
            // Covers a null record and every status outside 1 to 8.
            default:
                holder.actionPanel.setVisibility(View.VISIBLE);
                holder.progressPanel.setVisibility(View.INVISIBLE);
                holder.actionButtons.check(holder.progressText.getId());
                holder.progressText.setText(R.string.AppListAdapter_updateWaiting);
                holder.progressBar.setProgress(0);
                holder.progressBar.setEnabled(false);
                holder.sizeLabel.setEnabled(false);
                break;
        }
	}
	
	/**
	 * Broadcasts the record's apkPath under "url", with the fixed "type" extra 6.
	 */
	private void startDownloadBroadcast(DownloadInfo downloadInfo) {
	    Intent intent=new Intent("com.download.activities.Download");
        intent.putExtra("url",downloadInfo.apkPath);
        intent.putExtra("type", 6);
        context.sendBroadcast(intent);
	}
	
    /**
     * Starts the download only when the network is connected and either the wifi setting is off or
     * wifi is enabled. When the wifi setting is on but wifi is off, or when there is no network,
     * status becomes 2. The record is then saved in memory and in the database and broadcast, and
     * a toast explains why.
     */
    public final void handleDownloadClick(DownloadInfo downloadInfo) {
        if(MarketHelper.isNetworkConnected(context)) {
            if(MarketHelper.isWifiSettingOn(context)) {
                if(MarketHelper.isWifiEnabled(context)) {
                    application.startDownload(downloadInfo);
                }else {          
                    showToast();
                    downloadInfo.loadStatus = 2;
                    application.saveDownload(downloadInfo);
                    DatabaseManager2.getInstance(context).saveDownloadInfo(downloadInfo);
                    startDownloadBroadcast(downloadInfo);
                }
            } else {
                // This repeats the connectivity check already passed above, so on this path
                // startDownload is called whenever the outer check held.
                if(MarketHelper.isNetworkConnected(context)) {
                    application.startDownload(downloadInfo);
                }
            }
        } else {
            downloadInfo.loadStatus = 2;
            application.saveDownload(downloadInfo);
            DatabaseManager2.getInstance(context).saveDownloadInfo(downloadInfo);
            startDownloadBroadcast(downloadInfo);
            Toast.makeText(context, R.string.net_work_not_open, Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * Same decision tree as handleDownloadClick, with two differences. With the wifi setting on,
	 * wifi off and networkPause set, it shows a confirm dialog instead of failing. With no
	 * network, it sets networkPause rather than changing loadStatus.
	 */
	public final void handlePauseDownload(DownloadInfo downloadInfo) {
      if(MarketHelper.isNetworkConnected(context)) {
          if(MarketHelper.isWifiSettingOn(context)) {
              if(MarketHelper.isWifiEnabled(context)) {
                  application.startDownload(downloadInfo);
              }else if(downloadInfo.networkPause){
                  // The dialog is kept in alertDialog. DismissClickListener2 receives this adapter
                  // as its only argument.
                  alertDialog = new MessageDialog(context).showConfirm(R.string.network_prompt, context.getResources().getString(R.string.download_manager_nowifi_dialog_broadcast), new DismissClickListener2(this), false);
                  alertDialog.show();
              }else {          
                  showToast();
                  downloadInfo.loadStatus = 2;                  
                  application.saveDownload(downloadInfo);
                  DatabaseManager2.getInstance(context).saveDownloadInfo(downloadInfo);
                  startDownloadBroadcast(downloadInfo);
              }
          }else{
              if(MarketHelper.isNetworkConnected(context)) {
                  application.startDownload(downloadInfo);
              }
          }
      }else {
          // loadStatus is left as it was. Only the networkPause flag is set before saving and
          // broadcasting.
          downloadInfo.networkPause = true;          
          application.saveDownload(downloadInfo);
          DatabaseManager2.getInstance(context).saveDownloadInfo(downloadInfo);
          Toast.makeText(context, R.string.download_manager_nonetwork_text, Toast.LENGTH_SHORT).show();
          startDownloadBroadcast(downloadInfo);
      }
    }
	
	public final void cancelDownload(DownloadInfo downloadInfo) {		
	    // Delegates to MyApplication.pauseDownload. The adapter itself changes no row state here.
	    application.pauseDownload(downloadInfo);
	}
	
	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Uses the bounds-checked lookup, so out-of-range positions give null instead of throwing.
		return getAppAt(position);
	}

	@Override
	public final long getItemId(int position) {	
		// Every row reports id 0.
		return 0;			
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.a_template_app_misc_row, parent, false);
			holder.container    = (LinearLayout) convertView.findViewById(R.id.container);
			holder.icon		    = (ImageView) 	 convertView.findViewById(R.id.icon);
			holder.title 	    = (TextView) 	 convertView.findViewById(R.id.title);
			holder.subtitle 	= (TextView) 	 convertView.findViewById(R.id.subtitle);
			holder.progressPanel = convertView.findViewById(R.id.progressPanel);
			holder.actionPanel   = convertView.findViewById(R.id.actionPanel);
			holder.ratingBar     = (RatingBar) 	 convertView.findViewById(R.id.ratingBar);
			holder.actionButtons = (RadioButtonFrameLayout)   convertView.findViewById(R.id.left_download_button);
			holder.installLabel  = (TextView)     convertView.findViewById(R.id.button_install);
			holder.updateLabel   = (TextView)     convertView.findViewById(R.id.button_update);
			holder.openLabel     = (TextView)     convertView.findViewById(R.id.button_open);
			holder.progressText  = (TextView)     convertView.findViewById(R.id.button_state);
			holder.retryLabel    = (TextView)     convertView.findViewById(R.id.button_retry);
			holder.waitingLabel  = (TextView)    convertView.findViewById(R.id.button_wait_install);
			holder.stateLabel 	= (TextView) 	 convertView.findViewById(R.id.downloadState);
			holder.progressBar  = (ProgressBar)   convertView.findViewById(R.id.downloadBar);
			holder.sizeLabel    = (TextView)   convertView.findViewById(R.id.speedTextLable);

			// The shared listener is attached once, when the row is created. Later binds only
			// update the strip's position tag.
			holder.actionButtons.setOnClickListener(this.itemClickListener);
			convertView.setTag(holder);
			recycledHolders.add(holder);
		} else {
			holder = (ItemViewHolder)convertView.getTag();
			Log.e("tag", "tree this is 复用控件");
		}
		// Reads the list directly rather than through getAppAt, so it relies on the list view
		// passing an in-range position.
		AppInfo entry = (AppInfo) this.items.get(position);
		// The position is stored as a String. It is refreshed on every bind, because recycled
		// views move to new positions.
		holder.actionButtons.setTag(String.valueOf(position));
		// The icon view is tagged with the URL it should now show.
		holder.icon.setTag(entry.iconUrl);

		if(holder.imageRequest != null)
		{
		    Log.e("tag", "tree this is bibei cancel request:");
		    holder.imageRequest.cancelRequest();
		}
		// The request handle returned by display is not stored in the holder on this path.
		ImageCacheManager.getInstance(context).display(entry.iconUrl, holder.icon, null);
		
		holder.title.setText(entry.title);
		holder.subtitle.setText(entry.summary);
		holder.progressBar.setMax(100);
		
		holder.actionPanel.setVisibility(View.VISIBLE);
        holder.progressPanel.setVisibility(View.INVISIBLE);
        holder.actionButtons.check(holder.installLabel.getId());
        // An empty rating becomes "3" before parsing. Float.valueOf would throw on a non-numeric
        // rating string.
        if(TextUtils.isEmpty(entry.rating)) {
            entry.rating = "3";
        }
        holder.ratingBar.setRating(Float.valueOf(entry.rating));
        
        // The default version is written into the AppInfo itself, so it persists after this bind.
        if(TextUtils.isEmpty(entry.version)) {
            entry.version = "V1.01";
        }
        if(TextUtils.isEmpty(entry.rating)) {
            entry.rating = "3";
        }
        
        // Installed state comes from the application, keyed by package name. The download record
        // comes from the downloads map, keyed by downloadUrl.
        InstalledApp installedApp = application.getAppInfo(entry.packageName);
        DownloadInfo downloadInfo = null;
        if(!TextUtils.isEmpty(entry.downloadUrl)) {
            downloadInfo = (DownloadInfo)application.getDownloads().get(entry.downloadUrl);
        }
        // The download state is bound first. The installed-app check below can then override which
        // action child is checked.
        bindDownloadState(holder,downloadInfo);
        // This override applies only when the app is installed and has no download record. The
        // package that matches this code's own package name checks retryLabel; any other installed
        // package checks stateLabel.
        if(null != installedApp  && downloadInfo==null) {
            if("com.quadanor.market".equals(installedApp.packageName)) {
                holder.actionButtons.check(holder.retryLabel.getId());
            }else {
                holder.actionButtons.check(holder.stateLabel.getId());
            }
        }
		// A new detail listener is created on each bind, so a recycled row opens the entry it
		// currently shows.
		convertView.setOnClickListener(new DetailClickListener(this, entry));
        return convertView;
    }
	
	/**
	 * Binds a caller-supplied view. It does nothing for a null view or a position getAppAt
	 * rejects, and it builds and tags a holder only when the view has none.
	 */
	public final void bindView(View convertView, int position) {
		if (convertView == null) {
			return;
		} 
		final AppInfo entry = getAppAt(position);
		if (entry == null) {
			return;
		} 
		
		ItemViewHolder holder;
		if (convertView.getTag() != null) {
			holder = (ItemViewHolder)convertView.getTag();
		} else {
			holder = null;
		}
		if (holder == null) {
			holder = new ItemViewHolder(this);
			holder.container    = (LinearLayout) convertView.findViewById(R.id.container);
			holder.icon		    = (ImageView) 	 convertView.findViewById(R.id.icon);
			holder.title 	    = (TextView) 	 convertView.findViewById(R.id.title);
			holder.subtitle 	= (TextView) 	 convertView.findViewById(R.id.subtitle);
			holder.progressPanel = convertView.findViewById(R.id.progressPanel);
			holder.actionPanel   = convertView.findViewById(R.id.actionPanel);
			holder.ratingBar     = (RatingBar) 	 convertView.findViewById(R.id.ratingBar);
			holder.actionButtons = (RadioButtonFrameLayout)   convertView.findViewById(R.id.left_download_button);
			holder.installLabel  = (TextView)     convertView.findViewById(R.id.button_install);
			holder.updateLabel   = (TextView)     convertView.findViewById(R.id.button_update);
			holder.openLabel     = (TextView)     convertView.findViewById(R.id.button_open);
			holder.progressText  = (TextView)     convertView.findViewById(R.id.button_state);
			holder.retryLabel    = (TextView)     convertView.findViewById(R.id.button_retry);
			holder.waitingLabel  = (TextView)    convertView.findViewById(R.id.button_wait_install);
			holder.stateLabel 	= (TextView) 	 convertView.findViewById(R.id.downloadState);
			holder.progressBar  = (ProgressBar)   convertView.findViewById(R.id.downloadBar);
			holder.sizeLabel    = (TextView)   convertView.findViewById(R.id.speedTextLable);
			holder.actionButtons.setOnClickListener(this.itemClickListener);
			// The placeholder icon, listener and position tag are set only when the holder is
			// created. A reused holder keeps its earlier position tag.
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.a_icon_tr));
			holder.actionButtons.setTag(String.valueOf(position));
			convertView.setTag(holder);
		} 
		
		if(holder.imageRequest != null)
        {
            holder.imageRequest.cancelRequest();
        }
        // The request is kept so the next bind of this view can cancel it before loading another
        // icon.
        holder.imageRequest = ImageCacheManager.getInstance(context).display(entry.iconUrl, holder.icon, null);
		
		holder.title.setText(entry.title);
		holder.subtitle.setText(entry.summary);
		holder.progressBar.setMax(100);
		
		holder.actionPanel.setVisibility(View.VISIBLE);
        holder.progressPanel.setVisibility(View.INVISIBLE);
        holder.actionButtons.check(holder.installLabel.getId());
        if(TextUtils.isEmpty(entry.rating)) {
            entry.rating = "3";
        }
        holder.ratingBar.setRating(Float.valueOf(entry.rating));
        
        if(TextUtils.isEmpty(entry.version)) {
            entry.version = "V1.01";
        }
        if(TextUtils.isEmpty(entry.rating)) {
            entry.rating = "3";
        }
        
        InstalledApp installedApp = application.getAppInfo(entry.packageName);
        DownloadInfo downloadInfo = null;
        if(!TextUtils.isEmpty(entry.downloadUrl)) {
            downloadInfo = (DownloadInfo)application.getDownloads().get(entry.downloadUrl);
        }
        bindDownloadState(holder,downloadInfo);
        if(null != installedApp  && downloadInfo==null) {
            if("com.quadanor.market".equals(installedApp.packageName)) {
                holder.actionButtons.check(holder.retryLabel.getId());
            }else {
                holder.actionButtons.check(holder.stateLabel.getId());
            }
        }
		// Clicks open the same detail screen as getView's rows, through DetailOpenListener.
		convertView.setOnClickListener(new DetailOpenListener(this, entry));
	}

	/**
	 * Refreshes only the download state of a visible row. It returns early for a null view or an
	 * invalid position.
	 */
	public final void bindPlaceholderView(View convertView, int position) {		
		if (convertView == null) {
			return;
		} 

		AppInfo entry = getAppAt(position);
		if (entry == null) {
			return;
		}
		ItemViewHolder holder;
			
		// A fresh holder is built on every call and is never stored in the view's tag. No
		// listeners are attached and no text or icon is changed.
		holder = new ItemViewHolder(this);
		holder.container    = (LinearLayout) convertView.findViewById(R.id.container);
		holder.icon		    = (ImageView) 	 convertView.findViewById(R.id.icon);
		holder.title 	    = (TextView) 	 convertView.findViewById(R.id.title);
		holder.subtitle 	= (TextView) 	 convertView.findViewById(R.id.subtitle);
		holder.progressPanel = convertView.findViewById(R.id.progressPanel);
		holder.actionPanel   = convertView.findViewById(R.id.actionPanel);
		holder.ratingBar     = (RatingBar) 	 convertView.findViewById(R.id.ratingBar);
		holder.actionButtons = (RadioButtonFrameLayout)   convertView.findViewById(R.id.left_download_button);
		holder.installLabel  = (TextView)     convertView.findViewById(R.id.button_install);
		holder.updateLabel   = (TextView)     convertView.findViewById(R.id.button_update);
		holder.openLabel     = (TextView)     convertView.findViewById(R.id.button_open);
		holder.progressText  = (TextView)     convertView.findViewById(R.id.button_state);
		holder.retryLabel    = (TextView)     convertView.findViewById(R.id.button_retry);
		holder.waitingLabel  = (TextView)    convertView.findViewById(R.id.button_wait_install);
		holder.stateLabel 	= (TextView) 	 convertView.findViewById(R.id.downloadState);
		holder.progressBar  = (ProgressBar)   convertView.findViewById(R.id.downloadBar);
		holder.sizeLabel    = (TextView)   convertView.findViewById(R.id.speedTextLable);

		holder.progressPanel.setVisibility(View.INVISIBLE);
		holder.actionPanel.setVisibility(View.VISIBLE);
		holder.progressBar.setMax(100);
		DownloadInfo downloadInfo = null;
		if(!TextUtils.isEmpty(entry.downloadUrl)) {
            downloadInfo = (DownloadInfo)application.getDownloads().get(entry.downloadUrl);
		}
	    // With no download record, this shows the default branch's action strip.
	    bindDownloadState(holder,downloadInfo);
	}
}
