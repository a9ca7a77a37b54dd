/*
 * Handles the two buttons of the owner's confirm dialog for one download task. The negative button
 * removes the task from the in-memory list and from the database unless its status is 8. The
 * positive button clears the network-pause flag, restarts the download through the owner and
 * refreshes the task's row.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;

/**
 * 对话框按钮事件
 */
final class DialogButtonListener implements View.OnClickListener {

    final AppGridAdapter2 owner;
    final DownloadInfo task;

    DialogButtonListener(AppGridAdapter2 owner, DownloadInfo task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, whichever button was pressed.
        if (owner.confirmDialog != null) {
            owner.confirmDialog.dismiss();
        }
        switch (v.getId()) {
        // A task with status 8 is kept in memory and in the database; only the dialog closes.
        case R.id.negative: //取消下载
        	owner.confirmDialog.dismiss();
            // 删除内存缓存列表
            if (task.loadStatus != 8) {
            	owner.app.removeDownload(task.apkPath);
                // 删除数据库记录
            	
                DatabaseManager2.getInstance(owner.context).deleteByApkPath(task.apkPath);
            }
            break;
        case R.id.positive: //继续下载
        	// The order is: reset the flag, restart, then refresh the row with the status the task
        	// holds after startDownload.
        	task.networkPause = false;
        	owner.startDownload(task);
            owner.refreshItemById(task.apkPath, task.loadStatus);
            break;
        default:
            break;
        }
    }
   
      

}
