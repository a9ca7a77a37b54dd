/*
 * Data observer that calls the list view's b method both when the adapter data changes and when it
 * is invalidated.
 */
package com.quadanor.market.ctrl;

import android.database.DataSetObserver;

final class StickyListObserver extends DataSetObserver
{
  final StickyListHeadersListView listView;

  StickyListObserver(StickyListHeadersListView view)
  {
    listView = view;
  }

  public final void onChanged()
  {
    listView.b();
  }

  public final void onInvalidated()
  {
    listView.b();
  }
}
