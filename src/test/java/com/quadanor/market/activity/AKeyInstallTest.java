/*
 * Opens AKeyInstall against the local server and checks that install-all queues every listed app
 * except the one that was tapped.
 */
package com.quadanor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.quadanor.market.Host;
import com.quadanor.market.MyApplication;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AKeyInstallTest {
    @Before
    public void start() {
        Host.startServer();
    }

    @After
    public void stop() {
        Host.stopServer();
    }

    @Test
    public void installAllQueuesTheSelectedRecommendedApps() {
        AKeyInstall a = (AKeyInstall) Host.launch(AKeyInstall.class, new Intent());
        // The server's recommended list must yield exactly 75 entries in a.apps.
        assertEquals(75, a.apps.size());
        assertNotNull(Host.find(a.getWindow().getDecorView(), "聊天"));
        // Tapping the 游戏214 entry before install-all must keep com.example.game214 out of the
        // queue. For that reason the expected set is every listed package minus that one.
        Host.tap("游戏214");
        Set<String> expected = new HashSet<String>();
        for (Object app : a.apps) {
            expected.add(((AppInfo) app).packageName);
        }
        expected.remove("com.example.game214");
        Host.tap("akey_installall");
        Set<String> queued = new HashSet<String>();
        for (DownloadInfo d : MyApplication.getInstance().getDownloads().values()) {
            queued.add(d.packageName);
        }
        // Both sides are sets of package names, so queue order and repeated entries do not affect
        // the comparison.
        assertEquals(expected, queued);
    }
}
