/*
 * Tests the app detail screen under Robolectric. Each test opens the detail for the catalogue row
 * titled 记事本 from the main screen's list, then drives it through Host helpers (tap, settle, find,
 * type). It checks the views, the toasts, the download records and the intents collected in
 * Host.outside. The server is started before each test and stopped after it, so every screen is
 * filled from the data it serves.
 */
package com.quadanor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.quadanor.market.Host;
import com.quadanor.market.MarketActivity;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import java.io.File;
import java.io.FileInputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The detail of 记事本 (catalogue id 101) opened from the ranking list. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    @Before
    public void setUp() {
        // Host.activities is emptied first, so activities left from an earlier test in the same
        // JVM do not carry over.
        Host.activities.clear();
        Host.app().getSharedPreferences("setting_show", 0).edit().putBoolean("key_show", true).commit(); // no first-run one-key install
        // The preference is committed before the server starts, so it is already set when a test
        // launches MarketActivity.
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    /**
     * Launches MarketActivity and walks every item of lvApps, clicking the first AppInfo row whose
     * title is 记事本; the activity Host.settle ends on is returned. If no row matches, the test
     * fails with an AssertionError instead of a null result.
     */
    private static AppDetailActivity openFromRow() {
        ListView list = (ListView) Host.find(Host.launch(MarketActivity.class, new Intent()).getWindow().getDecorView(), "lvApps");
        for (int i = 0; i < list.getCount(); i++) {
            // The instanceof check skips items of other types. Calling equals on the literal means
            // a row with a null title just does not match.
            if (list.getItemAtPosition(i) instanceof AppInfo && "记事本".equals(((AppInfo) list.getItemAtPosition(i)).title)) {
                list.performItemClick(null, i, 0);
                // The cast throws ClassCastException if the click settles on any screen other than
                // the detail.
                return (AppDetailActivity) Host.settle();
            }
        }
        throw new AssertionError("no row 记事本");
    }

    /**
     * Looks the view up by id name under the decor view; a view that is not a TextView makes the
     * cast throw.
     */
    private static String text(Activity a, String id) {
        return ((TextView) Host.find(a.getWindow().getDecorView(), id)).getText().toString();
    }

    @Test
    public void detailShowsCatalogueDataScreenshotsAndShares() {
        AppDetailActivity a = openFromRow();
        assertEquals("记事本", text(a, "actappdetail_title"));
        assertEquals("V1.2", text(a, "actappdetail_version_code"));
        assertEquals("1.52万", text(a, "actappdetail_download_count"));
        assertEquals("简洁的记事本，随手记录文字与清单。", text(a, "txtSubject"));
        ViewGroup shots = (ViewGroup) Host.find(a.getWindow().getDecorView(), "tThumbnailLayout");
        // Three screenshot thumbnails are expected, and the last one must already hold a loaded
        // image.
        assertEquals(3, shots.getChildCount());
        assertNotNull(((ImageView) shots.getChildAt(2).findViewById(R.id.image)).getDrawable());

        // Clicking the middle thumbnail (index 1) opens the viewer on that same page of the three.
        shots.getChildAt(1).performClick();
        AppChatThumbnail viewer = (AppChatThumbnail) Host.settle();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(3, viewer.pager.getAdapter().getCount());
        // Moving to page 2 and settling lets that page's image load into currentImage.
        viewer.pager.setCurrentItem(2);
        Host.settle();
        assertNotNull(viewer.currentImage.getDrawable());

        // The viewer is finished so the share tap reaches the detail's action bar, where the
        // button is found by its tag.
        viewer.finish();
        a.getSupportActionBar().getCustomView().findViewWithTag("share").performClick();
        Host.settle();
        // The last outgoing intent wraps the send intent in EXTRA_INTENT. Its text is the title,
        // two spaces, then the page link ending in the catalogue id 101.
        Intent send = Host.outside.get(Host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("记事本  http://m.appmarket.example/ruanjian/101.htm", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void actionButtonDownloadsThenInstalls() {
        AppDetailActivity a = openFromRow();
        // The first tap downloads; the record is looked up by the app's download URL.
        Host.tap("app_detail_action_button");
        DownloadInfo d = a.app.getDownload(a.appInfo.downloadUrl);
        assertEquals(3, d.loadStatus);
        assertEquals(524288, d.loadLength);

        // Clearing the list makes index 0 the intent from the second tap, which must be the
        // package installer.
        Host.outside.clear();
        Host.tap("app_detail_action_button");
        Intent install = Host.outside.get(0);
        assertEquals("com.android.packageinstaller.PackageInstallerActivity", install.getComponent().getClassName());
        // The installer's data path is the downloaded file, whose length equals the record's
        // 524288.
        assertEquals(524288, new File(install.getData().getPath()).length());

        assertTrue(new File(install.getData().getPath()).delete()); // the apk is gone: its record goes too
        Host.tap("app_detail_action_button");
        // This record is looked up by package name in DatabaseManager2, not by URL in the
        // application.
        assertNull(DatabaseManager2.getInstance(a).getDownloadInfo("com.example.notes"));
    }

    @Test
    public void downloadWithNoNetworkLeavesNoRunningTask() {
        AppDetailActivity a = openFromRow();
        // With no active network, the tap must show the no-network toast, keep the download label
        // and leave no task running.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.tap("app_detail_action_button");
        assertEquals(Host.app().getString(R.string.app_download_net_unconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(Host.app().getString(R.string.button_download), text(a, "app_detail_action_text"));
        assertFalse(AppDetailActivity.hasActiveTasks());
    }

    @Test
    public void commentsPageAndARatingIsRefusedWithoutStarsThenPosted() throws Exception {
        // Ratings cycle 2, 3, 4, 5, 1, so each of 1 to 5 appears 7 times in 35 posts: 7 × 15 / 35
        // = 3.0, the average the header shows.
        for (int i = 1; i <= 35; i++) {
            MarketHelper.postComment("101", "记事本", i % 5 + 1, "评论" + i, "", "software");
        }
        Host.install("com.example.notes", "记事本", 3, 524288);
        AppDetailActivity a = openFromRow();
        Host.tap("评论");
        ListView list = (ListView) Host.find(a.getWindow().getDecorView(), "lstView");
        assertEquals(1 + 30 + 1, list.getCount()); // rate header, first page, "more" footer
        TextView average = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.average); // rate header
        assertEquals("3.0", average.getText().toString());
        assertNotNull(Host.find(list, "评论35"));
        // Scrolling to the footer and flinging loads the second page. The 5 remaining comments
        // join the first 30, and the footer is gone, leaving 1 + 35 rows.
        list.setSelection(list.getCount() - 1);
        Host.settle();
        list.fling(2000);
        Host.settle();
        assertEquals(1 + 35, list.getCount());

        // Host.tap returns the activity the tap brings to front, here the comment form.
        AppCommitComment form = (AppCommitComment) Host.tap("app_detail_action_button");
        Host.tap("app_comment_ok_button");
        assertEquals(Host.app().getString(R.string.rating_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // A rating of zero is refused, and the form stays in front.
        assertEquals(form, Host.front());
        form.ratingBar.setRating(4);
        Host.type("app_comment_edit_comment", "好用");
        Host.tap("app_comment_ok_button");
        assertEquals(Host.app().getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());

        // A fresh detail built from the same AppInfo must list the new comment, so the post
        // reached the server.
        Activity again = Host.launch(AppDetailActivity.class, new Intent().putExtra("detail_info", a.appInfo));
        Host.tap("评论");
        assertNotNull(Host.find(again.getWindow().getDecorView(), "好用"));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR code is drawn on canvases
    @Test
    public void qrCodeDecodesToTheAppsLinkAndIsSharedAsJpeg() throws Exception {
        openFromRow();
        // Tapping the QR icon opens QrCodeActivity for this app.
        QrCodeActivity q = (QrCodeActivity) Host.tap("img_ic_qrcode");
        Bitmap b = ((BitmapDrawable) q.imageView.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Pixels are copied row by row with the bitmap width as stride, then binarized and decoded
        // with ZXing; the first code found must be the app's link.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        assertEquals("http://m.appmarket.example/ruanjian/101.htm", new QRCodeMultiReader().decodeMultiple(image)[0].getText());

        Host.tap("qr_code_share");
        Intent send = Host.outside.get(Host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file whose first two bytes must be 0xFF 0xD8, the JPEG
        // start-of-image marker.
        try (FileInputStream jpeg = new FileInputStream(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
            assertTrue(jpeg.read() == 0xFF && jpeg.read() == 0xD8);
        }
    }
}
