/*
 * Bridges popup menu item clicks to the multi-select action mode: each click is passed, with the
 * action mode captured at construction, to the owning callback's onActionItemClicked.
 */
package com.quadanor.market.fragment;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

final class ActionMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

  ActionMenuItemClickListener(MultiSelectActionModeCallback paramStrParamA,
      android.support.v7.view.ActionMode paramA) {
    owner = paramStrParamA;
    mode = paramA;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem paramMenuItem) {
    return owner.onActionItemClicked(mode, paramMenuItem);
  }

  final MultiSelectActionModeCallback owner;
  final android.support.v7.view.ActionMode mode;
}
