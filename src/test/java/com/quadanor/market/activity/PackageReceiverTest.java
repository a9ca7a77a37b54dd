package com.quadanor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import com.quadanor.market.Host;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import java.io.File;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
    @Before
    public void setUp() {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void addedPackageMarksItsDownloadInstalledAndDeletesTheApk() throws Exception {
        DatabaseManager2 db = DatabaseManager2.getInstance(Host.app());
        DownloadInfo d = new DownloadInfo();
        d.apkPath = "http://download.appstore.example/apk/com.example.notes.apk";
        d.detail = "101";
        d.packageName = "com.example.notes";
        d.name = "记事本";
        // Saved with status 3; the broadcast must move it to 6.
        db.saveDownloadThreads(d, Collections.singletonMap(0, 0L), 3);
        // The apk on disk is named after d.name, not after the package.
        File apk = new File(MarketHelper.APP_DIR_PATH + "记事本.apk");
        apk.getParentFile().mkdirs();
        // createNewFile gives false when the file exists, so a file left from an earlier run does
        // not fail the test.
        assertTrue(apk.exists() || apk.createNewFile());
        MarketHelper.saveDeleteSetting(Host.app(), true);

        // The package is installed before the broadcast, as on a device.
        Host.install("com.example.notes", "记事本", 3, 524288);
        // Robolectric registers the manifest receiver without its package: data scheme, so it gets the broadcast as Android gives it
        new PackageReceiver().onReceive(Host.app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        Host.settle();
        assertEquals(6, db.getDownloadInfo("com.example.notes").loadStatus);
        assertFalse(apk.exists());
    }
}
