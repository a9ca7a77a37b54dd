/*
 * Creates button-bound popup menus that all report item clicks to this manager, which forwards
 * them to one replaceable listener. Changing that listener later affects every menu already
 * created, since each menu calls back through the manager.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

public final class PopupMenuManager implements PopupMenu.OnMenuItemClickListener {
   private PopupMenu.OnMenuItemClickListener menuItemClickListener;
   /**
    * Holds each created popup; nothing in this class removes them.
    */
   private ArrayList popupMenus;
   private Context context;

   public PopupMenuManager(Context context) {
      this.context = context;
      this.popupMenus = new ArrayList();
   }

   public final ButtonPopupMenu createPopupMenu(Button button, View anchor) {
      ButtonPopupMenu popupMenu = new ButtonPopupMenu(this, this.context, button, this, anchor, (byte)0);
      this.popupMenus.add(popupMenu);
      return popupMenu;
   }

   public final void setMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
      this.menuItemClickListener = listener;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      // Returns false, meaning the click was not consumed, when no listener has been set.
      return this.menuItemClickListener != null?this.menuItemClickListener.onMenuItemClick(item):false;
   }
}
