/*
 * Flips whether the pending update of a clicked app is ignored. The tag gives the index into the
 * fragment's apps list, and apps without update info are skipped. The ignore flag is kept both in
 * UpdatePrefs and on the app's download record, which is saved. The list is then re-sorted, the
 * adapter refreshed and an update-size broadcast sent so receivers can recount updates.
 */
package com.quadanor.market.fragment;

import android.content.Intent;
import android.view.View;

import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.MarketUtils;
import com.quadanor.market.util.UpdatePrefs;

final class IgnoreToggleListener implements View.OnClickListener {

  IgnoreToggleListener(InstalledManagerFragment paramInstalledManagerFragment) {
    fragment = paramInstalledManagerFragment;
  }

  @Override
  public final void onClick(View paramView) {
    if (paramView.getTag() != null) {
      int i = Integer.valueOf(paramView.getTag().toString()).intValue();
      InstalledApp localInstalledApp = (InstalledApp) fragment.apps
          .get(i);
      if (localInstalledApp.updateInfo != null) {
        Object localItem = fragment.app
            .getDownload(localInstalledApp.updateInfo.downloadUrl);
        // With no stored download for the update URL, a new record is built from the update info
        // so the ignore flag has a record to be saved on; its loadStatus is set to 8.
        if (localItem == null) {
          localItem = MarketUtils.convertItem(fragment.context,
              localInstalledApp.updateInfo);
          ((DownloadInfo) localItem).loadStatus = 8;
        }
        if (!UpdatePrefs.isIgnoredUpdate(fragment.context,
            ((DownloadInfo) localItem).packageName)) {
          ((DownloadInfo) localItem).ignoreStatus = 1;
          UpdatePrefs.addIgnoredUpdate(fragment.context,
              ((DownloadInfo) localItem).packageName);
        } else {
          ((DownloadInfo) localItem).ignoreStatus = 0;
          UpdatePrefs.removeIgnoredUpdate(fragment.context,
              ((DownloadInfo) localItem).packageName);
        }
        fragment.app.saveDownload((DownloadInfo) localItem);
        InstalledManagerFragment.applySort(fragment,
            fragment.apps);
        fragment.adapter.refresh();
        Intent localIntent = new Intent(
            "com.quadanor.market.updatesize_change");
        fragment.context.sendBroadcast(localIntent);
      }
    }
  }

  final InstalledManagerFragment fragment;
}
