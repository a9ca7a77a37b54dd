package com.quadanor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import com.quadanor.market.Host;
import com.quadanor.market.MarketActivity;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Apps tab's picks list retries a failed load, then loads page 2 when scrolled to its end. */
@RunWith(RobolectricTestRunner.class)
public class AppsSampleFragmentTest {
    @Before
    public void setUp() {
        Host.activities.clear();
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void retryAfterFailedLoadThenSecondPageAtTheEnd() throws Exception {
        Host.launch(MarketActivity.class, new Intent());
        Host.tap("akey_cancel");
        // The server goes down before the tab opens, so its first load fails and no list is built.
        Host.stopServer();
        Activity a = Host.tap("apps_tab");
        assertNull(Host.find(a.getWindow().getDecorView(), "lvApps"));
        Host.startServer();
        Host.tap("ibRetry");
        ListView list = (ListView) Host.find(a.getWindow().getDecorView(), "lvApps");
        assertEquals(30, rows(list));

        list.setSelection(list.getCount() - 1);
        Host.settle();
        // setSelection reports no scroll state, so the list's private listener is fetched by
        // reflection and told it is idle at the end.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.settle();
        // The second page adds 10 rows.
        assertEquals(40, rows(list));
    }

    private static int rows(ListView list) {
        // Header and footer views are not apps.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
