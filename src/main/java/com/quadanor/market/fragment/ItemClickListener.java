/*
 * Handles a click on a row of the installed-apps list or on the row's image view. The position
 * comes from the image's tag or the row holder's position, plus the header count, and is mapped
 * back to the apps list by toListPosition. Outside selection mode it opens an AppInfoDialog for
 * the app with an ItemActionCallback attached. In selection mode it toggles the app in
 * selectedItems, updates the check mark and selected state, and refreshes the selection title.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.ImageView;

import com.quadanor.market.ctrl.AppInfoDialog;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;

final class ItemClickListener implements View.OnClickListener {

  ItemClickListener(InstalledManagerFragment paramInstalledManagerFragment) {
    fragment = paramInstalledManagerFragment;
  }

  @Override
  public final void onClick(View paramView) {
    if (paramView.getTag() != null) {
      InstalledViewHolder localHolder = new InstalledViewHolder();
      int i;
      View localView;
      // An ImageView carries the position as its tag and sits inside the row, so its parent is
      // used as the row view; any other view is the row itself and carries a holder as its tag.
      if ((paramView instanceof ImageView)) {
        i = Integer.valueOf(paramView.getTag().toString()).intValue()
            + fragment.listView.getHeaderViewsCount();
        fragment.listView.getFirstVisiblePosition();
        localView = (View) paramView.getParent();
      } else {
        i = ((InstalledViewHolder) paramView.getTag()).position
            + fragment.listView.getHeaderViewsCount();
        localView = paramView;
      }
      fragment.adapter.initViewHolder(localHolder, localView);
      // Selection mode counts as active while any item is selected or while the action mode has
      // set editing.
      if ((fragment.selectedItems.size() <= 0)
          && (!fragment.editing)) {
        InstalledApp installedApp = (InstalledApp) fragment.apps
            .get(fragment.toListPosition(i));
        AppInfo updateInfo = installedApp.updateInfo;
        if (updateInfo != null) {
          fragment.app.getDownload(updateInfo.downloadUrl);
        }

        fragment.appRepository = new AppInfoDialog(fragment.context,
            installedApp, installedApp.sizeText, installedApp.versionName);

        fragment.appRepository
            .setListener(new ItemActionCallback(this));
        fragment.appRepository.show();
      } else {
        if (fragment.selectedItems
            .contains(fragment.apps.get(fragment
                .toListPosition(i)))) {
          fragment.selectedItems.remove(fragment.apps
              .get(fragment.toListPosition(i)));
          localHolder.checkMark.setVisibility(View.GONE);
          localView.setSelected(false);
        } else {
          fragment.selectedItems.add(fragment.apps
              .get(fragment.toListPosition(i)));
          localHolder.checkMark.setVisibility(View.VISIBLE);
          localView.setSelected(true);
        }
        fragment.modeCallback.updateSelectionTitle();
      }
    }
  }

  final InstalledManagerFragment fragment;
}
