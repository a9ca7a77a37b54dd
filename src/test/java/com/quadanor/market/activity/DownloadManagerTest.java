/*
 * Exercises downloads end to end against the local server. It covers rows tapped in the hot list,
 * a request to the local web endpoint on port 8765, and the download manager's bulk pause and
 * resume, delete, and sort after recreation. The helpers read the bytes the server serves for a
 * URL, the stored status of a download, and files under MarketHelper.APP_DIR_PATH. With them each
 * test compares the app's state and files with the server's own data.
 */
package com.quadanor.market.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.RadioButton;
import com.quadanor.market.Host;
import com.quadanor.market.MarketActivity;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Downloads from a row or a web page, through DownloadService, and the download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    static final String LIST = "http://setup.appmarket.example/appdownload/hot/software/0/1.json"; // 聊天, 应用126, ...
    static final String CHAT = "http://download.appstore.example/apk/com.example.chat.apk";
    static final String APP126 = "http://download.appstore.example/apk/com.example.app126.apk";

    @Before
    public void up() {
        Host.startServer();
    }

    @After
    public void down() {
        Host.stopServer();
    }

    /**
     * Reads the whole body served for url. try-with-resources closes the stream even when the read
     * throws.
     */
    static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The URL must already have an entry in MyApplication's downloads. For an unknown URL,
     * getDownload's result has no loadStatus to read and the access throws.
     */
    static int status(String url) {
        return MyApplication.getInstance().getDownload(url).loadStatus;
    }

    /**
     * Plain string concatenation, so APP_DIR_PATH must end with a separator. file("") is the
     * directory itself, which is why file("").mkdirs() creates it.
     */
    static File file(String name) {
        return new File(MarketHelper.APP_DIR_PATH + name);
    }

    /** Opens the hot list at its top and taps the download buttons of the given rows. */
    static void download(int... positions) {
        Activity a = Host.launch(AppMoreActivity.class, new Intent().putExtra("_url", LIST).putExtra("_title", "热门"));
        ListView rows = (ListView) Host.find(a.getWindow().getDecorView(), "lvApps");
        // Scrolling back to row 0 and settling makes child index i match list position i for the
        // clicks below.
        rows.setSelection(0);
        Host.settle();
        for (int i : positions) {
            // Host.find searches only row i's own view, so it finds that row's actionLayout even
            // though every row has one.
            Host.find(rows.getChildAt(i), "actionLayout").performClick();
        }
        Host.settle();
    }

    @Test
    public void rowDownloadEndsInstalledWaitingAndInstalls() throws Exception {
        download(0); // 聊天
        // Once settled, the chat download must read status 3, and 聊天.apk must match the served
        // bytes exactly.
        assertEquals(3, status(CHAT));
        assertArrayEquals(served(CHAT), Files.readAllBytes(file("聊天.apk").toPath()));
        assertEquals(Uri.fromFile(file("聊天.apk")), Host.outside.get(0).getData()); // the package installer
        Host.tap("download_app_download_image");
        Activity m = Host.tap("下载管理");
        assertNotNull(Host.find(m.getWindow().getDecorView(), "聊天"));
    }

    @Test
    public void managerPausesAllResumesAllAndDeletesAfterAsking() throws Exception {
        Host.app().getSharedPreferences("settings", 0).edit().putBoolean("wifi", true).commit(); // Wi-Fi only
        WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        download(0, 1); // 聊天 and 应用126 wait for Wi-Fi
        byte[] chat = served(CHAT); // 聊天 got 12345 bytes before it stopped
        file("").mkdirs();
        // The partial data is written under the .tmp name. After resuming, the finished file must
        // appear as 聊天.apk holding the full served bytes.
        Files.write(file("聊天.tmp").toPath(), Arrays.copyOf(chat, 12345));
        AppManagerActivity m = (AppManagerActivity) Host.tap("download_app_download_image");
        // Each bulk action first opens the more menu, then picks its entry by visible text.
        m.moreButton.performClick();
        Host.tap("全部暂停");
        // Pausing all moves both downloads to status 4. Resuming with Wi-Fi back on moves them to
        // 3.
        assertEquals(4, status(CHAT));
        assertEquals(4, status(APP126));
        wifi.setWifiEnabled(true);
        m.moreButton.performClick();
        Host.tap("全部开始");
        assertEquals(3, status(CHAT));
        assertEquals(3, status(APP126));
        assertArrayEquals(chat, Files.readAllBytes(file("聊天.apk").toPath())); // resumed with Range

        // The test takes the pager list's first entry as the one the itemClickArea tap reaches.
        // Its name and apkPath are kept to check what deletion removes.
        DownloadInfo first = (DownloadInfo) m.pagerAdapter.getDownloadList().get(0);
        Host.tap("itemClickArea");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(file(first.name + ".apk").exists());
        // Before confirming, the .apk still exists. After the positive button and a settle, it
        // must be gone from disk, from MyApplication, and from every row DatabaseManager2 returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Host.settle();
        assertFalse(file(first.name + ".apk").exists());
        assertNull(MyApplication.getInstance().getDownload(first.apkPath));
        for (Object d : DatabaseManager2.getInstance(Host.app()).getAllData()) {
            assertFalse(((DownloadInfo) d).apkPath.equals(first.apkPath));
        }
    }

    @Test
    public void webPageStartsDownloadAnd404EndsInErrorWithRetry() throws Exception {
        Host.app().getSharedPreferences("setting_show", 0).edit().putBoolean("key_show", true).commit();
        Host.launch(MarketActivity.class, new Intent());
        String nope = "http://download.appstore.example/apk/com.example.nope.apk";
        // The query passes the download's url, name, package, version, version code, size, an
        // empty icon and a callback name. The reply wraps {"err":0} in that callback, in JSONP
        // style.
        String answer = new String(served("http://127.0.0.1:8765/?url=" + nope
                + "&name=nope&packagename=com.example.nope&version=1.0&versioncode=1&size=1M&icon=&callback=cb"), "UTF-8");
        assertEquals("cb({\"err\":0});", answer);
        // Settling after the request must bring AppManagerActivity to the front. The server has no
        // nope APK, so the download ends at status 5 with the unauthorized_error toast.
        assertTrue(Host.settle() instanceof AppManagerActivity);
        assertEquals(5, status(nope));
        assertEquals(Host.app().getString(R.string.unauthorized_error), ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        Host.tap("downloadActionFrame"); // retry
        // A retry of the still-missing file leaves status at 5 and shows exactly one more toast.
        assertEquals(5, status(nope));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void sortAfterRotationReachesTheRestoredDownloadList() {
        // recreate() rebuilds the activity as a rotation would. The test passes as long as
        // checking installed_filter_2 on the rebuilt activity throws nothing.
        AppManagerActivity m = Robolectric.buildActivity(AppManagerActivity.class,
                new Intent().putExtra("target", "down_manager")).setup().recreate().get(); // pages come back restored
        ((RadioButton) m.filterPopup.getContentView().findViewById(R.id.installed_filter_2)).setChecked(true); // sorts the shown list
    }
}
