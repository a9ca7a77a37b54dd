/*
 * Handles the buttons of the confirmation dialog shown for an AppListAdapter2 row, holding the
 * record, the row holder and the icon it acts on. Any button first closes the adapter's
 * confirmDialog. The negative button drops the record, while the positive button clears
 * networkPause, starts the download through handleDownloadClick, redraws the row and animates the
 * icon.
 */
package com.quadanor.market.ctrl;

import android.view.View;
import android.widget.ImageView;

import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;

/**
 * 自定义 Dialog 按钮点击事件处理响应
 */
final class DialogActionListener implements View.OnClickListener {

    final AppListAdapter2 adapter;
    final ItemViewHolder holder;
    final ImageView icon;
    final DownloadInfo item;

    DialogActionListener(AppListAdapter2 adapter, DownloadInfo item,
                         ItemViewHolder holder, ImageView icon){
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.icon = icon;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        if (adapter.confirmDialog != null) {
            adapter.confirmDialog.dismiss();
        }

        switch (paramAnonymousView.getId()) {
            case R.id.negative:
                adapter.confirmDialog.dismiss();
                // Status 8 records are kept; any other status is removed from both the application
                // and the download store by apkPath.
                if (item.loadStatus != 8) {
                    adapter.application.removeDownload(item.apkPath);
                    adapter.downloadStore.deleteByApkPath(item.apkPath);
                }
                return;
            case R.id.positive:
                item.networkPause = false;

                adapter.handleDownloadClick(item);
                AppListAdapter2.refreshState(adapter, holder, item);
                if (icon != null) {
                    AppListAdapter2.animateIcon(adapter, icon);
                }
                break;
            default:
                break;
        }

    }
}
