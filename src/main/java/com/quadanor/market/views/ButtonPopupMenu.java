/*
 * Ties a button to a popup menu: tapping the button shows a menu anchored at a separate view, and
 * item clicks go to the listener given at construction, which PopupMenuManager sets to itself. The
 * button's label can be changed afterwards through setButtonText.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.quadanor.market.R;

public final class ButtonPopupMenu {
   final PopupMenuManager manager;
   private Button button;
   private View anchor;
   private Menu menu;
   PopupMenu popupMenu;

   private ButtonPopupMenu(PopupMenuManager manager, Context context, Button button, PopupMenu.OnMenuItemClickListener listener, View anchor) {
      this.manager = manager;
      this.button = button;
      this.anchor = anchor;
      // The popup is anchored at anchor, not at the button, so the menu opens next to that view.
      this.popupMenu = new PopupMenu(context, this.anchor);
      this.menu = this.popupMenu.getMenu();
      this.popupMenu.getMenuInflater().inflate(R.menu.actionmode_selection, this.menu);
      this.popupMenu.setOnMenuItemClickListener(listener);
      // The click listener only shows popupMenu, so the menu must be fully built before this line.
      this.button.setOnClickListener(new PopupMenuClickListener(this, manager));
   }

   /**
    * Only forwards to the private constructor; the byte argument is ignored.
    */
   ButtonPopupMenu(PopupMenuManager manager, Context context, Button button, PopupMenu.OnMenuItemClickListener listener, View anchor, byte unused) {
      this(manager, context, button, listener, anchor);
   }

   public final void setButtonText(CharSequence text) {
      this.button.setText(text);
   }
}
