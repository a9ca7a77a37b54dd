/*
 * Handles the buttons of AppListAdapter4's option dialog for one download record, row holder and
 * icon. Any click dismisses the dialog first if it exists. Positive clears networkPause, starts
 * the download, refreshes the row and animates the icon when one was given. Negative drops the
 * record from the app and the download manager, unless its loadStatus is 8. Other ids do nothing
 * more.
 */
package com.quadanor.market.ctrl;

import android.view.View;
import android.widget.ImageView;

import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

final class DialogButtonListener2 implements View.OnClickListener
{
  final ItemViewHolder3 itemHolder;
  final ImageView iconView;
  final DownloadInfo task;
  final AppListAdapter4 controller;
  
  DialogButtonListener2(AppListAdapter4 controller, DownloadInfo task,
		ItemViewHolder3 parama, ImageView paramImageView)
     {
    this.controller = controller;
    this.task = task;
    this.itemHolder = parama;
    this.iconView = paramImageView;
    }

  @Override
  public final void onClick(View paramView)
  {
    if (this.controller.optionDialog != null)
      this.controller.optionDialog.dismiss();
    switch (paramView.getId())
    {
    case R.id.positive:
      this.task.networkPause = false;
      this.controller.startDownload(task);
      this.controller.updateItemState(this.itemHolder, this.task);
      if(iconView != null){
    	  AppListAdapter4.animateIcon(this.controller, this.iconView);
          break;
      }else{
    	  return;
      }
    case R.id.negative:
     
      this.controller.optionDialog.dismiss();
      
      if(task.loadStatus != 8){
    	  this.controller.app.removeDownload(this.task.apkPath);
          this.controller.downloadManager.deleteByApkPath(this.task.apkPath);
    	  
      }else{
    	  
          break;
      }
     }
  }
}
