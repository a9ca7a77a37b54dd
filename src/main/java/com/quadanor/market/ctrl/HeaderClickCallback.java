/*
 * ClickCallback tied to a StickyListHeadersListView; onAction reads the view's o listener field
 * when it is set.
 */
package com.quadanor.market.ctrl;

final class HeaderClickCallback
  implements ClickCallback
{
  final StickyListHeadersListView listView;

  HeaderClickCallback(StickyListHeadersListView view)
  {
    listView = view;
  }

  public final void onAction()
  {
    if (listView.o != null)
    {
      StickyHeaderListener headerListener = listView.o;
      StickyListHeadersListView currentView = listView;
    }
  }
}
