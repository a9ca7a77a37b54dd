/*
 * Installs three packages at known version codes, starts the update-filter service by its action,
 * and checks the notification and the update list that it leaves. The loop gives the service up to
 * twenty settle rounds to post notification 35333533 before the assertions read it.
 */
package com.quadanor.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.quadanor.market.member.AppInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTaskTest {
    @Before
    public void setUp() throws Exception {
        // Installed versions are notes 1, chat 10 and chess 2. The last assertion expects notes
        // and chat, in that order, to be the apps with updates, and chess not.
        Host.install("com.example.notes", "记事本", 1, 409600);
        Host.install("com.example.chat", "聊天", 10, 2936012);
        Host.install("com.example.chess", "象棋", 2, 1572864);
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void postsInstalledAppsAndNotifiesUpdates() {
        Host.app().startService(new Intent("com.quadanor.market.filter_update_service").setPackage(Host.app().getPackageName()));
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop stops as soon as the notification exists. If it never appears within 20 rounds,
        // n below is null and the test fails on its first use.
        for (int i = 0; i < 20 && shadowOf(nm).getNotification(35333533) == null; i++) {
            Host.settle();
        }
        Notification n = shadowOf(nm).getNotification(35333533);
        // The ticker text counts the two updatable apps, matching the two package names checked at
        // the end.
        assertEquals("2 个应用可更新", n.tickerText.toString());
        assertEquals("find_update", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("target"));
        List<String> updates = new ArrayList<String>();
        for (Object o : MyApplication.getInstance().getAppList()) {
            updates.add(((AppInfo) o).packageName);
        }
        assertEquals("[com.example.notes, com.example.chat]", updates.toString());
    }
}
