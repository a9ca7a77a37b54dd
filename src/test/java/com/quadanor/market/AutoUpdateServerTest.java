/*
 * Launches MarketActivity under Robolectric against the test market server, with the server's
 * market version code raised to 2, then checks the written APK, the Home banner and a
 * notification.
 */
package com.quadanor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.quadanor.market.ctrl.MarketHelper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On Wi-Fi the main screen's silent update downloads the newer market APK and raises the Home banner. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateServerTest {
    @Before
    public void setUp() {
        Host.activities.clear();
        Host.services.clear();
        Host.startServer();
        // Written before any activity starts, so the app reads key_show as true from launch.
        Host.app().getSharedPreferences("setting_show", 0).edit().putBoolean("key_show", true).commit();
    }

    @After
    public void tearDown() {
        // Puts the server's static version code back to 1 for later tests.
        market.MarketServer.marketVersionCode = 1;
        Host.stopServer();
    }

    @Test
    public void silentUpdateWritesApkAndShowsBanner() throws Exception {
        market.MarketServer.marketVersionCode = 2;
        File apk = new File(MarketHelper.APP_DIR_PATH + "update/应用下载_1.1.apk");
        // Removes any earlier APK, so its length proves that this run wrote it.
        apk.delete();
        Activity a = Host.launch(MarketActivity.class, new Intent());
        // 307200 bytes is 300 × 1024.
        assertEquals(307200, apk.length());
        // The first 23 characters, read as UTF-8, are the package name, a space and the version.
        assertEquals("com.quadanor.market 1.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).substring(0, 23));
        // the broadcast com.quadanor.market.show.update raised Home's banner
        assertEquals(View.VISIBLE, a.findViewById(R.id.include_install).getVisibility());
        // Notification id 7066 must have been posted by the time the launch settles.
        assertNotNull(shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7066));
    }
}
