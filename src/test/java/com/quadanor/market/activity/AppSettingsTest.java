/*
 * Prepares a running download, Wi-Fi switched off and a 1048576-byte file in the cache folder,
 * then drives AppSettings. Turning on Wi-Fi-only must store the flag and pause that download
 * because Wi-Fi is off. Clearing the cache must empty the folder and update the size shown.
 */
package com.quadanor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import com.quadanor.market.Host;
import com.quadanor.market.MyApplication;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.FileMember;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Settings store their values and the app follows them; clear cache empties the cache. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Before
    public void setUp() {
        Host.activities.clear();
        Host.services.clear();
        Host.startServer();
        // Nulls FileMember's static instance field so that no object left by an earlier test is
        // reused here.
        ReflectionHelpers.setStaticField(FileMember.class, "instance", null);
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void wifiOnlyPausesDownloadsAndClearCacheEmptiesIt() throws Exception {
        DownloadInfo running = new DownloadInfo();
        running.apkPath = "http://download.appstore.example/apk/com.example.chess.apk";
        // The download starts at loadStatus 2. After the Wi-Fi-only tap it must read 4, with
        // networkPause set.
        running.loadStatus = 2;
        MyApplication.getInstance().getDownloads();
        MyApplication.getInstance().addDownload(running);
        ((WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        File cache = new File(Host.app().getCacheDir(), "files");
        cache.mkdirs();
        // 1048576 bytes is exactly 1024 × 1024, shown as 1.00Mb. After clearing, the same view
        // must read 0Mb.
        Files.write(new File(cache, "1").toPath(), new byte[1048576]);

        AppSettings a = (AppSettings) Host.launch(AppSettings.class, new Intent());
        assertEquals("1.00Mb", a.cacheSizeView.getText().toString());
        Host.tap("btn_wifi");
        assertTrue(Host.app().getSharedPreferences("settings", 0).getBoolean("wifi", false));
        assertEquals(4, running.loadStatus);
        assertTrue(running.networkPause);

        Host.tap("btn_clear_file_cache");
        assertEquals(0, cache.list().length);
        assertEquals("0Mb", a.cacheSizeView.getText().toString());
    }
}
