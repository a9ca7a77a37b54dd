/*
 * Runs the about screen's update check against the local server, where the static
 * marketVersionCode decides whether a newer market exists. It also covers the feedback screen
 * reached from about, which must refuse empty text and finish after a successful post.
 */
package com.quadanor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.quadanor.market.Host;
import com.quadanor.market.UpdateAppService;
import com.quadanor.market.UpdateDialog;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About's update check and the market's own update; feedback opened from about. */
@RunWith(RobolectricTestRunner.class)
public class AppAboutTest {
    @Before
    public void setUp() {
        Host.activities.clear();
        Host.services.clear();
        Host.startServer();
    }

    @After
    public void tearDown() {
        // marketVersionCode is static, so it is put back to 1 after every test. Left at 2, a later
        // test would find an update where it expects none.
        market.MarketServer.marketVersionCode = 1;
        Host.stopServer();
    }

    @Test
    public void updateCheckDownloadsAndInstallsNewerMarket() {
        AppAbout a = (AppAbout) Host.launch(AppAbout.class, new Intent());
        Host.tap("about_update");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // With the server's version raised to 2, the same tap now opens UpdateDialog instead of
        // showing the up-to-date toast.
        market.MarketServer.marketVersionCode = 2;
        assertTrue(Host.tap("about_update") instanceof UpdateDialog);
        // Confirming must leave AppAbout in front. By the time the next line runs, the whole file
        // must be on disk.
        assertEquals(a, Host.tap("confirm_button"));
        assertEquals(307200, new File(UpdateAppService.apkPath + ".apk").length());
        // The last intent in Host.outside is the install request: APK-typed and pointing at the
        // same path the size check just read.
        Intent install = Host.outside.get(Host.outside.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(UpdateAppService.apkPath + ".apk", install.getData().getPath());
    }

    @Test
    public void feedbackPostsTextAndRefusesEmpty() {
        Host.launch(AppAbout.class, new Intent());
        SuggestActivity s = (SuggestActivity) Host.tap("btn_send_mail");
        // The first send has nothing typed in content, so it only shows 没有内容. Only the send after
        // typing succeeds and finishes SuggestActivity.
        Host.tap("send");
        assertEquals("没有内容", ShadowToast.getTextOfLatestToast());
        Host.type("content", "列表翻页太慢");
        Host.tap("send");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }
}
