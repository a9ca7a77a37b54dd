/*
 * Tests the installed-apps manager that AppManagerActivity shows for target installed_manager. Two
 * packages are installed before the server starts. The screen dump must list 记事本 under 可更新 before
 * the 已安装 section. The sheet each row opens toggles ignoring, starts an uninstall and restores a
 * download record.
 */
package com.quadanor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.quadanor.market.Host;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.activity.AppManagerActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The h1000dp qualifier makes the screen 1000dp tall for each test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class InstalledManagerTest {
    @Before
    public void setUp() throws Exception {
        Host.install("com.example.notes", "记事本", 1, 409600);
        Host.install("com.example.chess", "象棋", 2, 1572864);
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    /** Taps the first row, then a button of the app sheet it opens. */
    private static void sheet(int button) {
        Host.tap("installed_item_container");
        // The newest dialog is the sheet the tap just opened; its button is clicked directly.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void listsSectionsTogglesIgnoreAndUninstalls() {
        Activity a = Host.launch(AppManagerActivity.class, new Intent().putExtra("target", "installed_manager"));
        for (int i = 0; i < 20 && !Host.screen(a).contains("象棋"); i++) {
            Host.settle(); // the first update check in a fresh JVM may outlast one quiet second
        }
        // 象棋's size of 1572864 bytes is 1572864 / 1048576 = 1.5 MB as shown.
        String rows = ".*记事本.*当前版本：v1.1.*section_header_title: 已安装.*象棋.*v1.2  1.5 MB.*";
        // (?s) lets .* cross the dump's newlines, and the dump itself is the failure message.
        assertTrue(Host.screen(a), Host.screen(a).matches("(?s).*section_header_title: 可更新" + rows));
        // Tapping the third label twice moves 记事本 to 已忽略 and back to 可更新.
        sheet(R.id.third_label);
        assertTrue(Host.screen(Host.settle()).matches("(?s).*section_header_title: 已忽略" + rows));
        sheet(R.id.third_label);
        assertTrue(Host.screen(Host.settle()).matches("(?s).*section_header_title: 可更新" + rows));

        sheet(R.id.second_label2);
        Intent delete = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.notes", delete.getDataString());

        MyApplication.getInstance().getDownloads().clear(); // the update's record is gone, e.g. deleted in the manager
        sheet(R.id.cancle_btn);
        Host.settle();
        // The cancel button recreates the record for 记事本's apk URL.
        assertNotNull(MyApplication.getInstance().getDownload("http://download.appstore.example/apk/com.example.notes.apk"));
    }
}
