/*
 * Tap handler for one HeaderListAdapter row; when a clickCallback is set it asks the delegate for
 * the item id at its position and then runs the callback.
 */
package com.quadanor.market.ctrl;

import android.view.View;

final class ItemClickListener
  implements View.OnClickListener
{
  final HeaderListAdapter owner;
  final int position;

  ItemClickListener(HeaderListAdapter adapter, int position)
  {
    owner = adapter;
    this.position = position;
  }

  public final void onClick(View view)
  {
    if (owner.clickCallback != null)
    {
      owner.delegate.getItemIdAt(position);
      ClickCallback callback = owner.clickCallback;
      int clickedPosition = position;
      callback.onAction();
    }
  }
}
