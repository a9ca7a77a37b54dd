/*
 * ListAdapter that also gives item ids and views by position, taking a convert view for reuse.
 */
package com.quadanor.market.ctrl;

import android.view.View;
import android.widget.ListAdapter;

public abstract interface ItemViewAdapter extends ListAdapter
{
  public abstract long getItemIdAt(int position);

  public abstract View getViewAt(int position, View convertView);
}
