/*
 * Main-thread handler that updates the AppsSampleFragment list by message code and drops every
 * message once destroyed is set. Codes 4 and 5 move the page in cachedItems into items, replacing
 * or appending, refresh the adapter, post 1 to show the list and 9 when nothing is there, and set
 * newFragmentFlag when paging should stop. Codes 2 and 3 handle a failed load, 6 and 7 remove or
 * add retryFooter, and 8 calls loadNextPage, which SampleDelayedLoadRunnable, SampleScrollListener
 * and case 6 trigger by posting 8.
 */
package com.quadanor.market.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

final class SampleMessageHandler extends Handler {
    SampleMessageHandler(final AppsSampleFragment host) {
        this.fragment = host;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (false == fragment.destroyed) {
            switch (msg.what) {
                case 9: {
                    if (fragment.emptyView != null) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // 5 marks the end when the combined count reaches total or, with installed apps
                // filtered out, when current reaches pages. For example, 20 shown plus 10 new with total 30
                // ends paging.
                case 5: {
                    // The page size is read before the addAll below, and it also drives the
                    // short-page check at the end of this case.
                    int size = fragment.cachedItems.size();

                    int totalCount = fragment.items.size() + size;
                    if (totalCount >= fragment.total) {
                        fragment.newFragmentFlag = true;
                    }
                    if (fragment.filterInstalled && fragment.current >= fragment.pages) {
                        fragment.newFragmentFlag = true;
                    }

                    fragment.items.addAll(fragment.cachedItems);

                    fragment.adapter.notifyDataSetChanged();
                    if (fragment.items.size() == 0) {
                        fragment.handler.sendEmptyMessage(9);
                    }

                    // 1 is queued after any 9, so errorView is hidden and the list shown in that
                    // order.
                    fragment.handler.sendEmptyMessage(1);

                    fragment.loadingView.setVisibility(View.GONE);

                    if (fragment.newFragmentFlag) {
                        fragment.footerLayout.setVisibility(View.GONE);
                    }
                    else {
                        fragment.footerLayout.setVisibility(View.VISIBLE);
                    }

                    fragment.loading = false;

                    // A page of 15 or fewer rows asks for more at once through loadMore; e.g. 10
                    // new rows trigger another fetch, while 16 do not.
                    if (size <= 15) {
                        fragment.loadMore();
                    }
                    break;
                }

                case 2: {
                    // Only an empty list switches to errorView through 3; with rows shown the
                    // failure just hides the footer and loadingView and clears loading so a retry
                    // can start.
                    if (fragment.items == null || fragment.items.size() == 0) {
                        this.sendEmptyMessage(3);
                    }
                    fragment.footerLayout.setVisibility(View.GONE);
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.loading = false;
                    break;
                }

                case 4: {
                    int size = fragment.cachedItems.size();

                    // A refresh resets the flag and clears items; a page under 30 then ends
                    // paging, e.g. 25 rows stop further loads from the scroll listener.
                    fragment.newFragmentFlag = false;
                    fragment.items.clear();

                    if (size < 30) {
                        fragment.newFragmentFlag = true;
                    }

                    // add app list items
                    fragment.items.addAll(fragment.cachedItems);

                    // update the view's adapter
                    fragment.adapter.notifyDataSetChanged();
                    if (fragment.items.size() == 0) {
                        fragment.handler.sendEmptyMessage(9);
                    }

                    fragment.handler.sendEmptyMessage(1);
                    fragment.loadingView.setVisibility(View.GONE);

                    if (fragment.newFragmentFlag) {
                        fragment.footerLayout.setVisibility(View.GONE);
                    }
                    else {
                        fragment.footerLayout.setVisibility(View.VISIBLE);
                    }

                    fragment.loading = false;
                    break;
                }

                case 8: {
                    fragment.loadNextPage();
                    break;
                }

                case 7: {
                    if (fragment.items != null && fragment.items.size() > 0) {
                        // retryFooter is added only when rows exist, so an empty list gets no
                        // footer.
                        fragment.listView.addFooterView(fragment.retryFooter);
                    }
                    fragment.footerLayout.setVisibility(View.GONE);
                    break;
                }

                case 3: {
                    // Returns early while either view is still null.
                    if (fragment.listView == null || fragment.errorView == null) {
                        return;
                    }
                    fragment.listView.setVisibility(View.GONE);
                    fragment.errorView.setVisibility(View.VISIBLE);
                    break;
                }

                case 6: {
                    if (fragment.listView.getAdapter() != null) {
                        fragment.listView.removeFooterView(fragment.retryFooter);
                    }

                    // Schedules 8 only for an empty list with no 8 pending; the delay is 400 ms,
                    // or 0 when the parent GroupViewPagerFragment is not switching.
                    if ((fragment.items.size() == 0) && (!hasMessages(8))) {
                        int interval = 400;
                        Fragment parent = fragment.getParentFragment();

                        if (parent instanceof GroupViewPagerFragment) {
                            GroupViewPagerFragment grouper = (GroupViewPagerFragment) parent;

                            if (!grouper.switching) {
                                interval = 0;
                            }
                        }

                        removeMessages(8);
                        sendEmptyMessageDelayed(8, interval);
                    }
                    break;
                }

                case 1: {
                    fragment.errorView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    break;
                }

            }
        }
    }

    final AppsSampleFragment fragment;
}
