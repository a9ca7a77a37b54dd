/*
 * Empties the owning HeaderListAdapter's headerCache when its data is invalidated; onChanged is
 * not overridden, so plain changes keep the cache.
 */
package com.quadanor.market.ctrl;

import android.database.DataSetObserver;

final class ClearOnInvalidateObserver extends DataSetObserver
{
  final HeaderListAdapter owner;

  ClearOnInvalidateObserver(HeaderListAdapter adapter)
  {
    owner = adapter;
  }

  public final void onInvalidated()
  {
    owner.headerCache.clear();
  }
}
