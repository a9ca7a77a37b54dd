/*
 * Drives the app through Host against a local server that is started before each test and stopped
 * after it. The first launch of LaunchActivity passes through AKeyInstall, and a second launch
 * goes straight to MarketActivity, where the Apps tab and the manager button are checked. A drag
 * across the home pager after tapping 排行 must end on AppsGroupFragment. Starting with no active
 * network must show a MessageDialog.
 */
package com.quadanor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import com.quadanor.market.activity.AKeyInstall;
import com.quadanor.market.activity.AppManagerActivity;
import com.quadanor.market.fragment.AppsGroupFragment;
import com.quadanor.market.views.MessageDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The intro on first start, the main screen's tabs and manager button, the offline retry dialog. */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {
    @Before
    public void setUp() {
        // Starts each test with Host.activities empty, so entries left by an earlier test do not
        // count here.
        Host.activities.clear();
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void introLeadsToMainScreenOnceThenTabsAndManager() {
        Activity a = Host.launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(a instanceof LaunchActivity);
        assertTrue(Host.tap("bt") instanceof AKeyInstall);
        // Tapping bt has already stored FIRST=false in the settings preferences, since the
        // getBoolean default of true would show otherwise. That stored value is what lets the
        // second launch below skip the intro.
        assertFalse(Host.app().getSharedPreferences("settings", 0).getBoolean("FIRST", true));
        assertTrue(Host.tap("akey_cancel") instanceof MarketActivity);

        // Uses the same launch intent as before, but with FIRST now false it must land on
        // MarketActivity.
        a = Host.launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(a instanceof MarketActivity);
        Host.tap("apps_tab");
        assertTrue(((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AppsGroupFragment);
        a = Host.tap("state_button");
        assertTrue(a instanceof AppManagerActivity);
        assertEquals("installed_manager", a.getIntent().getStringExtra("target"));
    }

    @Test
    public void homePulledPastLastPageShowsApps() {
        Host.app().getSharedPreferences("setting_show", 0).edit().putBoolean("key_show", true).commit();
        FragmentActivity a = (FragmentActivity) Host.launch(MarketActivity.class, new Intent());
        Host.tap("排行");
        View p = a.findViewById(R.id.home_viewpager);
        // Twelve events share downTime 0, one millisecond apart. At i=0 the action is 0 (down) at
        // x=300, at i=1..10 it is 2 (move) from x=275 to 50, and at i=11 it is 1 (up) at x=25. The
        // finger therefore drags 275 px leftward at y=200.
        for (int i = 0, x = 300; i < 12; i++, x -= 25) {
            p.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? 0 : i == 11 ? 1 : 2, x, 200, 0));
        }
        Host.settle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AppsGroupFragment);
    }

    @Test
    public void offlineStartShowsRetryDialog() {
        // Clearing the active network in the ConnectivityManager shadow before launch means
        // MarketActivity starts with no connection reported.
        shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.launch(MarketActivity.class, new Intent());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MessageDialog && d.isShowing());
    }
}
