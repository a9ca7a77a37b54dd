/*
 * Shows a flat list of AppInfo entries in a ListView as rows of three cells, so item i sits in row
 * i/3 at column i%3. Each cell shows an icon and a title, plus a button whose text, colour,
 * background and progress bar come from the installed app list or from the app-level download
 * record found by download URL. getView binds whole rows. refreshItemById and refreshItemByPackage
 * find one item's visible row from the ListView's first visible position and header count, then
 * repaint only that cell. The download branches store the record through DatabaseManager2 and send
 * a broadcast carrying the record's apkPath.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.download.util.StringUtils;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.ImageCacheManager;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.views.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class AppGridAdapter2 extends BaseAdapter
{
  MyApplication app;
  Context context;
  MessageDialog confirmDialog;
  /**
   * The default is "other" and only setSource replaces it.
   */
  String source = "other";
  MessageDialog warningDialog;
  ArrayList items = null;
  int currentPosition = -1;
  BaseAdapter adapter;
  ListView listView;
  
  public AppGridAdapter2(Context paramContext, ArrayList paramArrayList, ListView listview){
    this.items = paramArrayList;
    this.context = paramContext;
    this.app = MyApplication.getInstance();
    this.listView = listview;
    this.adapter = this;
  }

  /**
   * Builds a new ItemHolder each time by looking up the cell's child views. It throws if the cell
   * view is null, for example when the row layout lacks the requested id.
   */
  private ItemHolder createCellHolder(View paramView){
	  
    if (paramView == null)
      throw new RuntimeException("View ==null in findViewHold");
    
    final ItemHolder localCellHolder = new ItemHolder(this);
    localCellHolder.rootView = paramView;
    localCellHolder.iconView = ((ImageView)paramView.findViewById(R.id.app_icon_top));
    localCellHolder.titleView = ((TextView)paramView.findViewById(R.id.app_name_top));
    localCellHolder.subtitleView = ((TextView)paramView.findViewById(R.id.app_state));
    localCellHolder.progressBar = ((ProgressBar)paramView.findViewById(R.id.app_progressbar));
    localCellHolder.container = ((RelativeLayout)paramView.findViewById(R.id.realative_bottom));
    return localCellHolder;
  }

  /**
   * Only the upper bound is checked. With 7 items, row 2 asks for positions 6, 7 and 8; positions
   * 7 and 8 return null, and bindCell hides those cells.
   */
  private AppInfo getAppAt(int paramInt)
  {
    if (paramInt > -1 + this.items.size())
      return null;
    return (AppInfo)this.items.get(paramInt);
  }

  private void showErrorToast(){
    Toast.makeText(this.context, R.string.toast_connect_wifi_auto_down, Toast.LENGTH_SHORT).show();
  }

  /**
   * Maps a flat index to its on-screen cell. Index 7 gives row 2 and column 1, which is the centre
   * cell. With one header and first visible position 2, the child index is 2 + 1 - 2 = 1. If the
   * row is scrolled off screen, getChildAt returns null and nothing is drawn. An index of -1 is
   * ignored.
   */
  private void updateRow(int paramInt, int paramIssuccess, String paramString)
  {
    if (paramInt == -1)
      return;
    // A fresh GroupHolder is built from the row's views here, rather than read from the row tag.
    int i = paramInt / 3;
    int j = this.listView.getFirstVisiblePosition();
    View localView = this.listView.getChildAt(i + this.listView.getHeaderViewsCount() - j);
    if (localView == null)
      return;
    int k = paramInt % 3;
    AppInfo localAppInfo = (AppInfo)this.items.get(paramInt);
    GroupHolder localRowHolder = new GroupHolder(this);
    localRowHolder.leftHolder = createCellHolder(localView.findViewById(R.id.app_top_item_1));
    localRowHolder.centerHolder = createCellHolder(localView.findViewById(R.id.app_top_item_2));
    localRowHolder.rightHolder = createCellHolder(localView.findViewById(R.id.app_top_item_3));
    StringUtils.normalize(localAppInfo.id);
    DownloadInfo localDownloadInfo = this.app.getDownload(localAppInfo.downloadUrl);
    // paramIssuccess reaches updateCellStatus as its status argument, and paramString reaches it
    // as the package name.
    if (k == 0){
      updateCellStatus(localRowHolder.leftHolder, localDownloadInfo, paramIssuccess, paramString);
      return;
    }else if (k == 1){
    	updateCellStatus(localRowHolder.centerHolder, localDownloadInfo, paramIssuccess, paramString);
        return;
    }else{
    	 updateCellStatus(localRowHolder.rightHolder, localDownloadInfo, paramIssuccess, paramString);
         return;
    }
  }

  /**
   * Resets the cell to the install look with zero progress, then applies any download record. A
   * cell whose app is installed and has no record is overridden with the launch look. A null app
   * hides the whole cell.
   */
  private void bindCell(ItemHolder paramCellHolder, AppInfo paramAppInfo)
  {
    if (paramAppInfo == null)
    {
      paramCellHolder.rootView.setVisibility(View.GONE);
      return;
    }
    paramCellHolder.rootView.setTag(paramAppInfo.id);
    paramCellHolder.rootView.setVisibility(View.VISIBLE);
    paramCellHolder.subtitleView.setVisibility(View.VISIBLE);
    paramCellHolder.subtitleView.setText(this.context.getString(R.string.txt_install));
    // -1 is the colour int for opaque white.
    paramCellHolder.subtitleView.setTextColor(-1);
    paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_install);
    paramCellHolder.progressBar.setVisibility(View.GONE);
    paramCellHolder.progressBar.setProgress(0);
    paramCellHolder.titleView.setText(paramAppInfo.title);
    // Any icon request still held by this holder is cancelled before a new one replaces it.
    if (paramCellHolder.imageRequest != null)
      paramCellHolder.imageRequest.cancelRequest();
    paramCellHolder.imageRequest = ImageCacheManager.getInstance(this.context).display(paramAppInfo.iconUrl, paramCellHolder.iconView, null);
    paramCellHolder.rootView.setOnClickListener(new AppDetailClickListener(this,paramAppInfo));
    DownloadInfo localDownloadInfo = this.app.getDownload(paramAppInfo.downloadUrl);
    if (localDownloadInfo != null)
      updateCellStatus(paramCellHolder, localDownloadInfo, localDownloadInfo.loadStatus, localDownloadInfo.packageName);
    if(this.app.getAppInfo(paramAppInfo.packageName)!= null && localDownloadInfo == null){
      paramCellHolder.subtitleView.setTextColor(this.context.getResources().getColor(R.color.deep_txt_color));
      paramCellHolder.subtitleView.setText(this.context.getText(R.string.launch));
      paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_open);
    }
    // The root view opens the detail click handler, and the button container gets the download
    // click handler.
    paramCellHolder.container.setOnClickListener(new DownloadClickListener(this,paramAppInfo));
  }

  // With confirm set, asks before resuming; otherwise resumes right away.
  static void resumeDownload(AppGridAdapter2 adapter, DownloadInfo paramDownloadInfo, boolean confirm)
  {
    // i is 0 only when confirm is set. Storage is checked first, so with storage unmounted only a
    // toast appears, whatever confirm says.
    int i = 1;
    if (confirm)
      i = 0;
    if (!Environment.getExternalStorageState().equals("mounted")){
      Toast.makeText(adapter.context, R.string.sdcard_need, Toast.LENGTH_SHORT).show();
    }else if (i == 0){
      // Any earlier confirm dialog is dismissed so that confirmDialog holds only the newest one.
      if (adapter.confirmDialog != null)
        adapter.confirmDialog.dismiss();
      DialogButtonListener localListener = new DialogButtonListener(adapter, paramDownloadInfo);
      adapter.confirmDialog = new MessageDialog(adapter.context).showMessage(R.string.dlg_title_system_error, R.string.dlg_msg_system_error, localListener);
    }else{
      paramDownloadInfo.networkPause = false;
      adapter.startDownload(paramDownloadInfo);
      // Repaints the item whose download URL equals the record's apkPath.
      adapter.refreshItemById(paramDownloadInfo.apkPath, paramDownloadInfo.loadStatus);
    }
  }

  private void sendDownloadBroadcast(DownloadInfo paramDownloadInfo)
  {
    // Sends the record's apkPath as "url" with a fixed "type" of 6 under this action string.
    Intent localIntent = new Intent("com.download.activities.Download");
    localIntent.putExtra("url", paramDownloadInfo.apkPath);
    localIntent.putExtra("type", 6);
    this.context.sendBroadcast(localIntent);
  }

  /**
   * Converts the app into a record through MarketUtils.convertItem. It saves the record with a
   * single thread entry that maps thread 0 to offset 0, adds it to the app's download map and
   * returns it. A null app returns null with nothing saved.
   */
  public final DownloadInfo createDownloadTask(AppInfo paramAppInfo)
  {
    if (paramAppInfo == null)
      return null;
    HashMap localHashMap = new HashMap();
    localHashMap.put(Integer.valueOf(0), Long.valueOf(0L));
    DownloadInfo localDownloadInfo = MarketUtils.convertItem(this.context,paramAppInfo);
    DatabaseManager2.getInstance(this.context).saveDownloadThreads(localDownloadInfo, localHashMap, localDownloadInfo.loadStatus);
    this.app.addDownload(localDownloadInfo);
    return localDownloadInfo;
  }

  /**
   * With no network, the record gets loadStatus 2, is saved through app.saveDownload and the
   * database, is broadcast, and a waiting toast is shown. With a network and the Wi-Fi setting
   * off, the download starts. With the setting on, it starts only if Wi-Fi is enabled. Otherwise a
   * toast is shown and the record gets status 2, is added to the app, saved and broadcast.
   */
  public final void startDownload(DownloadInfo paramDownloadInfo)
  {
    if (MarketHelper.isNetworkConnected(this.context))
    {
      if (!MarketHelper.isWifiSettingOn(this.context)){
        if (MarketHelper.isNetworkConnected(this.context))
          this.app.startDownload(paramDownloadInfo);
        return;
      }else{
    	if (MarketHelper.isWifiEnabled(this.context)){
            this.app.startDownload(paramDownloadInfo);
            return;
          }else{
            showErrorToast();
            paramDownloadInfo.loadStatus = 2;
            this.app.addDownload(paramDownloadInfo);
            DatabaseManager2.getInstance(this.context).saveDownloadInfo(paramDownloadInfo);
            sendDownloadBroadcast(paramDownloadInfo);
            return;
          }
      }  
     }else{
      paramDownloadInfo.loadStatus = 2;
      this.app.saveDownload(paramDownloadInfo);
      DatabaseManager2.getInstance(this.context).saveDownloadInfo(paramDownloadInfo);
      sendDownloadBroadcast(paramDownloadInfo);
      Toast.makeText(this.context, R.string.wait_networt_connect, Toast.LENGTH_SHORT).show();
    }
  }

  public final void setSource(String paramString){
    this.source = paramString;
  }

  /**
   * Repaints every item whose package matches, unlike refreshItemById, which stops at the first
   * match. An item with a null packageName makes equals throw.
   */
  public final void refreshItemByPackage(String paramString, int paramInt)
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      AppInfo localAppInfo = (AppInfo)this.items.get(i);
      if (localAppInfo.packageName.equals(paramString))
        updateRow(i, paramInt, paramString);
    }
  }

  /**
   * paramString is only used to look up the installed app, and that lookup matters only when there
   * is no record. With a record, the record's loadStatus sets the look. Statuses 1, 2 and 4 show a
   * progress bar filled by MarketHelper.getPercent, 6 shows launch, 8 shows update, and the rest
   * show install.
   */
  public final void updateCellStatus(ItemHolder paramCellHolder, DownloadInfo paramDownloadInfo, int paramInt, String paramString) {
    InstalledApp localInstalledApp = this.app.getAppInfo(paramString);
    if (paramDownloadInfo == null){
      if (localInstalledApp == null){
        paramCellHolder.subtitleView.setTextColor(-1);   
        paramCellHolder.subtitleView.setText(this.context.getText(R.string.txt_install));
        paramCellHolder.progressBar.setVisibility(View.GONE);
        paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_install);
       }else{
        paramCellHolder.subtitleView.setTextColor(this.context.getResources().getColor(R.color.deep_txt_color));
        paramCellHolder.subtitleView.setText(this.context.getText(R.string.launch));
        paramCellHolder.progressBar.setVisibility(View.GONE);
        paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_open);
      }
      	return;  
    }else{
    switch (paramDownloadInfo.loadStatus)
    {
    default:
      	paramCellHolder.subtitleView.setTextColor(-1);
      	paramCellHolder.subtitleView.setText(this.context.getText(R.string.txt_install));
        paramCellHolder.progressBar.setVisibility(View.GONE);
        paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_install);
        break;
     case 8:
        paramCellHolder.subtitleView.setTextColor(-1);
        paramCellHolder.subtitleView.setText(this.context.getString(R.string.update));
        paramCellHolder.progressBar.setVisibility(View.GONE);
        paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_install);
        break;
     case 3:
    	paramCellHolder.subtitleView.setTextColor(-1);
    	paramCellHolder.subtitleView.setText(this.context.getText(R.string.txt_install));
    	paramCellHolder.progressBar.setVisibility(View.GONE);
        paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_install);
        break;
     case 5:
    	paramCellHolder.subtitleView.setTextColor(-1);
    	paramCellHolder.subtitleView.setText(this.context.getText(R.string.txt_install));
    	paramCellHolder.progressBar.setVisibility(View.GONE);
        paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_install);  	
        break;
    case 6:
        paramCellHolder.subtitleView.setTextColor(this.context.getResources().getColor(R.color.deep_txt_color));
    	paramCellHolder.subtitleView.setText(this.context.getString(R.string.launch));
    	paramCellHolder.progressBar.setVisibility(View.GONE);
        paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_open);  	
        break;
    case 4:
	    paramCellHolder.subtitleView.setText(this.context.getText(R.string.continue_download));
		paramCellHolder.subtitleView.setTextColor(this.context.getResources().getColor(R.color.deep_txt_color));
	    paramCellHolder.progressBar.setVisibility(View.VISIBLE);
	    paramCellHolder.progressBar.setProgress(MarketHelper.getPercent(paramDownloadInfo));
	    paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_progress);
	    break;
     case 1:
	    paramCellHolder.subtitleView.setTextColor(this.context.getResources().getColor(R.color.deep_txt_color));   
		paramCellHolder.subtitleView.setText(this.context.getString(R.string.pause));
	    paramCellHolder.progressBar.setVisibility(View.VISIBLE);
	    paramCellHolder.progressBar.setProgress(MarketHelper.getPercent(paramDownloadInfo));
	    paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_progress);
	    // Status 1 returns straight away, so only the other statuses reach the overrides below.
	    return;
     case 2:
	    paramCellHolder.subtitleView.setTextColor(this.context.getResources().getColor(R.color.deep_txt_color));
	    paramCellHolder.subtitleView.setText(this.context.getText(R.string.pause));
	    paramCellHolder.progressBar.setVisibility(View.VISIBLE);
	    paramCellHolder.progressBar.setProgress(MarketHelper.getPercent(paramDownloadInfo));
	    paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_progress);
	    break;
     }
	   // A status argument of 1005 forces the install look, and 1004 forces the launch look,
	   // whatever the record's loadStatus drew above.
	   if(paramInt == 1005){
		    paramCellHolder.subtitleView.setVisibility(View.VISIBLE);
		    paramCellHolder.subtitleView.setText(this.context.getText(R.string.txt_install));  
		    paramCellHolder.subtitleView.setTextColor(-1);
		    paramCellHolder.progressBar.setVisibility(View.GONE);
		    paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_install);
	      return;
	   }else if(paramInt == 1004){
		    paramCellHolder.subtitleView.setTextColor(this.context.getResources().getColor(R.color.deep_txt_color));  
	        paramCellHolder.subtitleView.setVisibility(View.VISIBLE);
	        paramCellHolder.subtitleView.setText(this.context.getText(R.string.launch));
	        paramCellHolder.progressBar.setVisibility(View.GONE);
	        paramCellHolder.container.setBackgroundResource(R.drawable.grid_button_open);      
	      return;
     	}
	    return;  
    }
  }

  /**
   * Compares the key with each item's downloadUrl and repaints only the first match. A null list
   * does nothing.
   */
  public final void refreshItemById(String paramString, int paramInt)
  {
    if (this.items == null)
      return;
    for (int i = 0; i < this.items.size(); i++)
    {
      AppInfo localAppInfo = (AppInfo)this.items.get(i);
      if (localAppInfo.downloadUrl.equals(paramString)){
        updateRow(i, paramInt, ((AppInfo)this.items.get(i)).packageName);
        return;
      }
    }
  }

  /**
   * Uses the same network and Wi-Fi checks as startDownload and calls app.startDownload in the
   * same cases. With the Wi-Fi-only setting on and Wi-Fi off, a record with networkPause set gets
   * a warning dialog instead of being queued. With no network, networkPause is set to true and the
   * record is saved and broadcast, with its loadStatus left unchanged.
   */
  public final void pauseDownload(DownloadInfo paramDownloadInfo)
  {
    if (MarketHelper.isNetworkConnected(this.context))
    {
      if (!MarketHelper.isWifiSettingOn(this.context)){  
        if (MarketHelper.isNetworkConnected(this.context))
          this.app.startDownload(paramDownloadInfo);
        return;
        }else{
          if (MarketHelper.isWifiEnabled(this.context)){
            this.app.startDownload(paramDownloadInfo);
            return;
          }else if (paramDownloadInfo.networkPause){
            this.warningDialog = new MessageDialog(this.context).showConfirm(R.string.only_wifi_title, this.context.getResources().getString(R.string.only_wifi_msg), new DismissClickListener(this), false);
            this.warningDialog.show();
            return;
          }else{
            showErrorToast();
            paramDownloadInfo.loadStatus = 2;
            this.app.addDownload(paramDownloadInfo);
            DatabaseManager2.getInstance(this.context).saveDownloadInfo(paramDownloadInfo);
            sendDownloadBroadcast(paramDownloadInfo);
            return;
          }
        }
      }else{
      paramDownloadInfo.networkPause = true;
      this.app.saveDownload(paramDownloadInfo);
      DatabaseManager2.getInstance(this.context).saveDownloadInfo(paramDownloadInfo);
      Toast.makeText(this.context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
      sendDownloadBroadcast(paramDownloadInfo);
    }
  }

  @Override
  public int getCount(){
	if(this.items == null)
		return 0;
    // Rows are the item count divided by 3, rounded up. For example, 7 items give ceil(7 / 3.0) =
    // 3 rows, and 0 items give 0.
    return  (int)Math.ceil(1.0D * this.items.size() / 3.0D);
  }

  @Override
  public Object getItem(int paramInt){
	  
    if(this.items == null)
      return null;
    
    // The position here is an index into the flat item list, not a row index, and positions past
    // the end return null.
    if(paramInt < this.items.size())
      return (AppInfo)this.items.get(paramInt);
    return null;
  }

  @Override
  public long getItemId(int paramInt){ 
    // Every row reports the same id, 0.
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup){
	  
	GroupHolder localRowHolder;
	
    // Recycled rows keep their GroupHolder in the tag; cell holders are rebuilt on every bind.
    if(paramView == null){
      localRowHolder = new GroupHolder(this);
      paramView = View.inflate(this.context, R.layout.app_recent_hot_item_layout, null);
      paramView.setTag(localRowHolder);
    }else{
      localRowHolder = (GroupHolder)paramView.getTag();
    }
    
    if(localRowHolder != null){
      localRowHolder.leftHolder = createCellHolder(paramView.findViewById(R.id.app_top_item_1));
      localRowHolder.centerHolder = createCellHolder(paramView.findViewById(R.id.app_top_item_2));
      localRowHolder.rightHolder = createCellHolder(paramView.findViewById(R.id.app_top_item_3));
      // The two spacer views start hidden on every bind and are shown only on an incomplete last
      // row.
      localRowHolder.leftView = paramView.findViewById(R.id.app_top_item_temp1);
      localRowHolder.rightView = paramView.findViewById(R.id.app_top_item_temp2);
      localRowHolder.leftView.setVisibility(View.GONE);
      localRowHolder.rightView.setVisibility(View.GONE);

      // Row r binds items 3r, 3r + 1 and 3r + 2.
      bindCell(localRowHolder.leftHolder, getAppAt(paramInt * 3));
      bindCell(localRowHolder.centerHolder, getAppAt(paramInt * 3 + 1));
      bindCell(localRowHolder.rightHolder, getAppAt(paramInt * 3 + 2));
    }
    
    // With 7 items the remainder is 1, so the last row (row 2) shows both spacers. With 8 items
    // the remainder is 2, so only the left spacer is shown. Full rows return without showing
    // either.
    int i = this.items.size() % 3;
    if(i != 0 && paramInt == -1 + getCount()){
      if (i == 1){
        localRowHolder.leftView.setVisibility(View.VISIBLE);
        localRowHolder.rightView.setVisibility(View.VISIBLE);
        return paramView;
      }else{
        localRowHolder.leftView.setVisibility(View.VISIBLE);
        return paramView;
      }
    }
    return paramView; 
  }

}
