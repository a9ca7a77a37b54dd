package com.quadanor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.quadanor.market.Host;
import com.quadanor.market.MarketActivity;
import com.quadanor.market.R;
import com.quadanor.market.activity.AppBibeiMoreActivity;
import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.activity.AppDevelopActivity;
import com.quadanor.market.member.AppInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home tab's featured page (filled once although the network came back while it loaded), must-have page and topics screen, filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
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
    public void featuredAndMustHaveRowsOpenTheirScreens() {
        FragmentActivity a = (FragmentActivity) Host.open(MarketActivity.class, new Intent());
        OldDisCoverFragment featured = null;
        while (featured == null || !featured.handler.hasMessages(17)) { // until the index load is scheduled
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            for (Fragment f : a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments()) {
                featured = f instanceof OldDisCoverFragment ? (OldDisCoverFragment) f : featured;
            }
        }
        // the network comes back as the index load starts (its broadcast reaches the receiver on the main thread):
        // a reload in 400 ms, which runs once the first load ended
        final OldDisCoverFragment home = featured;
        home.handler.postDelayed(new Runnable() {
            public void run() {
                home.receiver.onReceive(a, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }, home.bannerDelay);
        Host.settle();
        List<String> names = new ArrayList<String>();
        for (String line : Host.screen(a).split("\n")) {
            if (line.startsWith("  categoryName: ")) {
                names.add(line);
            }
        }
        assertEquals(8, names.size());
        assertEquals(8, new HashSet<String>(names).size());
        // the banner turns its pages by itself, and stops once it has left the window
        int page = home.slidePager.getCurrentItem();
        ((ViewGroup) home.slidePager.getParent()).removeView(home.slidePager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(page, home.slidePager.getCurrentItem());
        Host.tap("akey_cancel");
        // must-have: the first section of bibei.json, its rows offer a download
        assertEquals("效率办公", ((TextView) Host.find(a.getWindow().getDecorView(), "label")).getText().toString());
        assertEquals("下载", ((TextView) Host.find(a.getWindow().getDecorView(), "button_state")).getText().toString());
        // featured: the index's best rated software (聊天, 应用119) with download buttons
        assertEquals("聊天", ((TextView) Host.find(a.getWindow().getDecorView(), "tileTitle")).getText().toString());
        Activity detail = Host.tap("应用119");
        assertTrue(detail instanceof AppDetailActivity);
        assertEquals("应用119", ((AppInfo) detail.getIntent().getSerializableExtra("detail_info")).title);
        detail.finish();
        Host.settle();
        assertTrue(Host.tap("更多效率办公的内容") instanceof AppBibeiMoreActivity);
        Host.front().finish();
        Host.settle();
        // the topics tile: the server's brand page
        Activity topics = Host.tap("分类专题");
        assertTrue(topics instanceof AppDevelopActivity);
        assertEquals("效率办公", ((TextView) Host.find(topics.getWindow().getDecorView(), "tv_application_name")).getText().toString());
    }
}
