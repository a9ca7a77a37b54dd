package com.quadanor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.quadanor.market.Host;
import com.quadanor.market.MarketActivity;
import com.quadanor.market.activity.AppBibeiMoreActivity;
import com.quadanor.market.activity.AppDetailActivity;
import com.quadanor.market.activity.AppDevelopActivity;
import com.quadanor.market.member.AppInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3, J4, J29: the Home tab's featured page, must-have page and topics screen, filled from the stand-in server. */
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
        Host.launch(MarketActivity.class, new Intent());
        Activity a = Host.tap("akey_cancel");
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
