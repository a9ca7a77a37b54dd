/*
 * For each home entry, checks paging and offline retry in one pass. The list first shows 30 items,
 * then reaches its full count after scrolling to the end. Reopened with no network and no server,
 * it stays empty until ibRetry is tapped with both restored. pagesAndRetry puts back the saved
 * network info and restarts the server itself, so its second call starts online again.
 */
package com.quadanor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import com.quadanor.market.Host;
import com.quadanor.market.MarketActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's "more" of a section and its hot-games entry open paged lists; offline they offer retry. */
@RunWith(RobolectricTestRunner.class)
public class MoreListsTest {
    @Before
    public void setUp() {
        Host.activities.clear();
        Host.services.clear();
        Host.startServer();
        Host.app().getSharedPreferences("setting_show", 0).edit().putBoolean("key_show", true).commit();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void listsPageAndRetry() {
        Host.launch(MarketActivity.class, new Intent());
        pagesAndRetry("更多", AppMoreActivity.class, 40);   // 精品推荐: selectionapp, 40 apps
        pagesAndRetry("热门游戏", AppBibeiMoreActivity.class, 35);   // hotgame, 35 games
    }

    private static void pagesAndRetry(String entry, Class<?> screen, int all) {
        BasicActivity a = (BasicActivity) Host.tap(entry);
        assertTrue(screen.isInstance(a));
        ListView list = (ListView) a.findViewById(com.quadanor.market.R.id.lvApps);
        // Footer views are subtracted from the adapter count, so only data rows are counted.
        assertEquals(30, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Selecting row 29, the last of the first 30, then flinging is what must bring in the
        // rest: 40 in all for 更多 and 35 for 热门游戏.
        list.setSelection(29);
        Host.settle();
        list.fling(100);
        Host.settle();
        assertEquals(all, list.getAdapter().getCount() - list.getFooterViewsCount());
        Host.tap("action_bar_back");

        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here so the same object can be restored after the offline
        // check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With both the network info and the server gone, the screen opened next gets no rows at
        // all.
        Host.stopServer();
        a = (BasicActivity) Host.tap(entry);
        list = (ListView) a.findViewById(com.quadanor.market.R.id.lvApps);
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        shadowOf(cm).setActiveNetworkInfo(online);
        Host.startServer();
        Host.tap("ibRetry");
        // Once network and server are back, retry must fill the same list object with the first 30
        // again.
        assertEquals(30, list.getAdapter().getCount() - list.getFooterViewsCount());
        Host.tap("action_bar_back");
    }
}
