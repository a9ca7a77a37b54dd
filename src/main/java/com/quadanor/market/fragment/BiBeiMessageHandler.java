/*
 * Main-thread handler that changes the AppBiBeiFragment list screen by message code and drops
 * every message once viewDestroyed is set. Codes 4 and 5 take the page held in filteredItems and
 * replace or append it into items, refresh listAdapter, post 1 to show the list and 9 when nothing
 * is there, and set loaded when the page is short. Codes 2 and 3 handle a failed load, 9 shows
 * progressLayout and 8 calls loadNextPage. Code 6 removes footerMoreView and may schedule 8, while
 * 7 adds that footer back.
 */
package com.quadanor.market.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

final class BiBeiMessageHandler extends Handler {
    BiBeiMessageHandler(final AppBiBeiFragment host) {
        this.fragment = host;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Messages still queued after viewDestroyed is set fall through here, so no case touches
        // views of a torn-down layout.
        if (false == fragment.viewDestroyed) {
            switch (msg.what) {
                case 1: {
                    fragment.loadMoreLayout.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    break;
                }
                // Failure path: with nothing shown yet it posts 3 to swap the list for
                // loadMoreLayout, and in every case it hides the footer and empty view and clears
                // loading so another load can start.
                case 2: {
                    if (fragment.items == null || fragment.items.size() == 0) {
                        this.sendEmptyMessage(3);
                    }
                    fragment.footerContainer.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.loading = false;
                    break;
                }
                case 3: {
                    // Returns early while either view is still null, before any visibility change.
                    if (fragment.listView == null || fragment.loadMoreLayout == null) {
                        return;
                    }
                    fragment.listView.setVisibility(View.GONE);
                    fragment.loadMoreLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case 5: {
                    // A page shorter than 30 is taken as the last one, so loaded is set and the
                    // footer stays hidden; e.g. 12 new rows end paging, while 30 keep the footer
                    // shown.
                    if (fragment.filteredItems.size() < 30) {
                        fragment.loaded = true;
                    }

                    //add app list items
                    fragment.items.addAll(fragment.filteredItems);

                    //update the view's adapter
                    fragment.listAdapter.notifyDataSetChanged();

                    // An empty list posts 9 to show progressLayout; 1 is queued right after it, so
                    // both run in that order.
                    if (fragment.items.size() == 0) {
                        fragment.handler.sendEmptyMessage(9);
                    }

                    fragment.handler.sendEmptyMessage(1);
                    fragment.emptyView.setVisibility(View.GONE);
                    if (fragment.loaded) {
                        fragment.footerContainer.setVisibility(View.GONE);
                    }
                    else {
                        fragment.footerContainer.setVisibility(View.VISIBLE);
                    }

                    fragment.loading = false;
                    break;
                }

                // Same flow as 5 but for a fresh load: items is emptied and loaded reset first, so
                // a full page of 30 reopens paging and a page of 29 closes it.
                case 4: {
                    int size = fragment.filteredItems.size();
                    fragment.loaded = false;
                    fragment.items.clear();

                    if (size < 30) {
                        fragment.loaded = true;
                    }

                    //add app list items
                    fragment.items.addAll(fragment.filteredItems);

                    //update the view's adapter
                    fragment.listAdapter.notifyDataSetChanged();
                    if (fragment.items.size() == 0) {
                        fragment.handler.sendEmptyMessage(9);
                    }

                    fragment.handler.sendEmptyMessage(1);
                    fragment.emptyView.setVisibility(View.GONE);

                    if (fragment.loaded) {
                        fragment.footerContainer.setVisibility(View.GONE);
                    }
                    else {
                        fragment.footerContainer.setVisibility(View.VISIBLE);
                    }

                    fragment.loading = false;
                    break;
                }

                case 6: {
                    fragment.listView.setVisibility(View.VISIBLE);
                    if (fragment.listView.getAdapter() != null) {
                        fragment.listView.removeFooterView(fragment.footerMoreView);
                    }

                    // Schedules 8 only for an empty list with no 8 already pending; the delay is
                    // scrollThreshold, cut to 0 when the parent GroupViewPagerFragment is not
                    // switching.
                    if ((fragment.items.size() == 0) && (!hasMessages(8))) {
                        int scrollThreshold = fragment.scrollThreshold;
                        Fragment parentFragment = fragment.getParentFragment();
                        if (parentFragment instanceof GroupViewPagerFragment) {
                            GroupViewPagerFragment localGroupViewPagerFragment = (GroupViewPagerFragment) parentFragment;
                            if (!(localGroupViewPagerFragment.switching)) {
                                scrollThreshold = 0;
                            }
                        }
                        this.removeMessages(8);
                        this.sendEmptyMessageDelayed(8, scrollThreshold);
                    }
                    break;
                }

                case 7: {
                    // footerMoreView is added only when rows exist, so an empty list gets no
                    // footer; footerContainer is hidden either way.
                    if (fragment.items != null && fragment.items.size() > 0) {
                        fragment.listView.addFooterView(fragment.footerMoreView);
                    }
                    fragment.footerContainer.setVisibility(View.GONE);
                    break;
                }

                case 8: {
                    fragment.loadNextPage();
                    break;
                }

                case 9: {
                    // progressLayout may still be null here, so it is checked before being shown.
                    if (fragment.progressLayout != null) {
                        fragment.progressLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    final AppBiBeiFragment fragment;
}
