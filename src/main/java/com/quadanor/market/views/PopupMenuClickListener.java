/*
 * Opens the holder's popup menu whenever the button it is set on is clicked, whatever view is
 * passed in.
 */
package com.quadanor.market.views;

import android.view.View;

final class PopupMenuClickListener implements View.OnClickListener {
   final ButtonPopupMenu popupHolder;
   final PopupMenuManager manager;

   PopupMenuClickListener(ButtonPopupMenu popupHolder, PopupMenuManager manager) {
      this.popupHolder = popupHolder;
      this.manager = manager;
   }

   @Override
   public final void onClick(View view) {
      this.popupHolder.popupMenu.show();
   }
}
