/*
 * Runs the multi-select action mode of the installed-apps list. Creating the mode inflates the
 * selection menu, puts a popup button into the mode's custom view, routes popup item clicks back
 * here and sets the fragment's editing flag. Destroying it clears editing and the selection and
 * unmarks the visible rows. Item clicks handle batch uninstall and select all or none. After each
 * click and selection change the count label is refreshed, and the mode ends once the selection is
 * empty.
 */
package com.quadanor.market.fragment;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.quadanor.market.R;
import com.quadanor.market.views.ButtonPopupMenu;
import com.quadanor.market.views.PopupMenuManager;

final class MultiSelectActionModeCallback implements android.support.v7.view.ActionMode.Callback {

  MultiSelectActionModeCallback(InstalledManagerFragment paramInstalledManagerFragment) {
    fragment = paramInstalledManagerFragment;
  }

  /**
   * The byte parameter is ignored; this overload only delegates.
   */
  MultiSelectActionModeCallback(InstalledManagerFragment paramInstalledManagerFragment, byte paramByte) {
    this(paramInstalledManagerFragment);
  }

  /**
   * The popup button shown in the action bar is assigned in onCreateActionMode, so
   * updateSelectionTitle must not run before the mode is created.
   */
  private ButtonPopupMenu selectionBar;

  final void updateSelectionTitle() {
    // The label is two fixed strings around the current selection size.
    selectionBar.setButtonText("\u5DF2\u9009\u4E2D"
        + fragment.selectedItems.size() + "\u9879");
    // Deselecting the last item ends the action mode, which in turn runs onDestroyActionMode.
    if (fragment.selectedItems.size() == 0)
      fragment.actionMode.finish();
  }

  @Override
  public final void onDestroyActionMode(android.support.v7.view.ActionMode paramA) {
    fragment.editing = false;
    if (fragment.selectedItems.size() > 0) {
      fragment.selectedItems.clear();
      int first = fragment.listView
          .getFirstVisiblePosition();
      int size = fragment.apps.size();
      // Walks positions from one before the first visible row and maps each to a child index as
      // position minus first plus headers; positions with no child return null and are skipped.
      for (int i = first - 1; i < size; i++) {
        View contentView = fragment.listView
            .getChildAt(i
                - first
                + fragment.listView
                    .getHeaderViewsCount());
        if (contentView != null) {
          View innerView = contentView
              .findViewById(R.id.installed_item_container);
          if (innerView != null) {
            innerView.findViewById(R.id.check_mark)
                .setVisibility(View.GONE);
            innerView.setSelected(false);
          }
        }
      }
    }
  }

  @Override
  public final boolean onCreateActionMode(android.support.v7.view.ActionMode paramA, Menu paramMenu) {
    paramA.getMenuInflater().inflate(R.menu.menu_selection_bar, paramMenu);
    View selectionTab = LayoutInflater.from(fragment.context).inflate(
        R.layout.selection_menu, null);
    paramA.setCustomView(selectionTab);
    PopupMenuManager pmm = new PopupMenuManager(fragment.context);
    selectionBar = pmm
        .createPopupMenu(
            (Button) selectionTab
                .findViewById(R.id.selection_menu),
            selectionTab);
    pmm.setMenuItemClickListener(new ActionMenuItemClickListener(this,
        paramA));
    selectionBar.setButtonText("\u5DF2\u9009\u4E2D0\u9879");
    fragment.editing = true;
    return true;
  }

  @Override
  public final boolean onActionItemClicked(android.support.v7.view.ActionMode paramA, MenuItem paramMenuItem) {
    switch (paramMenuItem.getItemId()) {
      case R.id.batch_uninstall:
        fragment.showUninstallConfirm();
        break;
      case R.id.selected_all_or_none:
        // The menu item's title sets the direction: while it reads select all, the click selects
        // every app and changes the title to select none; any other title clears the selection.
        if (paramMenuItem
            .getTitle()
            .toString()
            .equalsIgnoreCase(
                MultiSelectActionModeCallback.this.fragment.context
                    .getResources()
                    .getString(
                        R.string.select_all))) {
          // Clearing before addAll keeps each app in the selection only once.
          MultiSelectActionModeCallback.this.fragment.selectedItems
              .clear();
          MultiSelectActionModeCallback.this.fragment.selectedItems
              .addAll(MultiSelectActionModeCallback.this.fragment.apps);
          paramMenuItem
              .setTitle(R.string.select_none);
          int first = MultiSelectActionModeCallback.this.fragment.listView
              .getFirstVisiblePosition();
          int size = MultiSelectActionModeCallback.this.fragment.apps
              .size();
          for (int i = first - 1; i < size; i++) {
            View contentView = MultiSelectActionModeCallback.this.fragment.listView
                .getChildAt(i
                    - first
                    + MultiSelectActionModeCallback.this.fragment.listView
                        .getHeaderViewsCount());
            if (contentView != null) {
              View innerView = contentView
                  .findViewById(R.id.installed_item_container);
              if (innerView != null) {
                innerView.findViewById(R.id.check_mark)
                    .setVisibility(View.VISIBLE);
                innerView.setSelected(true);
              }
            }

          }

        } else {
          MultiSelectActionModeCallback.this.fragment.selectedItems
              .clear();
          int first = MultiSelectActionModeCallback.this.fragment.listView
              .getFirstVisiblePosition();
          int size = MultiSelectActionModeCallback.this.fragment.apps
              .size();
          for (int i = first - 1; i < size; i++) {
            View contentView = MultiSelectActionModeCallback.this.fragment.listView
                .getChildAt(i
                    - first
                    + MultiSelectActionModeCallback.this.fragment.listView
                        .getHeaderViewsCount());
            if (contentView != null) {
              View innerView = contentView
                  .findViewById(R.id.installed_item_container);
              if (innerView != null) {
                innerView.findViewById(R.id.check_mark)
                    .setVisibility(View.GONE);
                innerView.setSelected(false);
              }
            }
          }
        }
    }
    // Runs after every item, so selecting none ends the mode through updateSelectionTitle.
    fragment.modeCallback.updateSelectionTitle();
    return true;

  }

  @Override
  public final boolean onPrepareActionMode(android.support.v7.view.ActionMode paramA, Menu paramMenu) {
    // Returns true without changing the menu.
    return true;
  }

  final InstalledManagerFragment fragment;
}
