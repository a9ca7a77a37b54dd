/*
 * Opens the 影音播放 category from the Apps tab and walks the whole view tree of AppClassActivity
 * twice: once as first shown, and once after tapping 最新应用. Each walk asserts that every AppInfo
 * item in any non-empty ListView has that sortName. Every list holding such an item goes into a
 * shared set, and the two walks together must reach three distinct lists.
 */
package com.quadanor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.quadanor.market.Host;
import com.quadanor.market.MarketActivity;
import com.quadanor.market.member.AppInfo;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A category tapped on the Apps tab opens AppClassActivity, whose three tabs list that category only. */
@RunWith(RobolectricTestRunner.class)
public class AppClassActivityTest {
    /**
     * A set, so a list seen in both walks is counted only once toward the expected three.
     */
    private final Set<ListView> lists = new HashSet<ListView>();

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
    public void threeTabsListTheTappedCategory() {
        Host.launch(MarketActivity.class, new Intent());
        Host.tap("akey_cancel");
        Host.tap("apps_tab");
        assertTrue(Host.tap("影音播放") instanceof AppClassActivity);
        check(Host.front().getWindow().getDecorView());
        check(Host.tap("最新应用").getWindow().getDecorView());
        // Three is reachable only if each of the three lists held at least one AppInfo in one of
        // the two walks.
        assertEquals(3, lists.size());
    }

    /**
     * Recurses depth-first through the children of any ViewGroup. Empty lists add nothing, and
     * items that are not AppInfo are neither checked nor counted.
     */
    private void check(View v) {
        if (v instanceof ListView && ((ListView) v).getCount() > 0) {
            ListView l = (ListView) v;
            for (int i = 0; i < l.getCount(); i++) {
                if (l.getItemAtPosition(i) instanceof AppInfo) {
                    assertEquals("影音播放", ((AppInfo) l.getItemAtPosition(i)).sortName);
                    lists.add(l);
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            check(((ViewGroup) v).getChildAt(i));
        }
    }
}
