/*
 * Tests the QR scanner screen. Each test draws a QR code with QrCodeActivity, places it into an
 * NV21 camera preview frame and feeds that to the shadowed camera. Plain text is shown on screen.
 * A market page link finishes the scanner and leads to one download record for that app. A scan
 * made while the server is stopped shows a failure toast, and the same code scanned after a
 * restart still creates the record.
 */
package com.quadanor.market.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import com.quadanor.market.Host;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.activity.QrCodeActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Before
    public void start() {
        Host.startServer();
    }

    @After
    public void stop() {
        Host.stopServer();
    }

    @Test
    public void scannedTextShowsAndShareLinkStartsTheAppsDownload() throws Exception {
        CaptureActivity c = (CaptureActivity) Host.launch(CaptureActivity.class, null);
        // Text that is not a market link is shown on screen, and the scanner stays open.
        shadowOf(c.camera).invokePreviewCallback(frame("Hello, scanner"));
        assertNotNull(Host.find(c.getWindow().getDecorView(), "Hello, scanner"));
        shadowOf(c.camera).invokePreviewCallback(frame("http://m.appmarket.example/ruanjian/102.htm"));
        assertTrue(c.isFinishing());
        String apk = "http://download.appstore.example/apk/com.example.weather.apk";
        // Settles up to ten times until the weather apk's record reports status 3.
        for (int i = 0; i < 10 && (MyApplication.getInstance().getDownload(apk) == null
                || MyApplication.getInstance().getDownload(apk).loadStatus != 3); i++) {
            Host.settle(); // the first fetch in a fresh JVM may outlast one quiet second
        }
        assertEquals(3, MyApplication.getInstance().getDownload(apk).loadStatus); // downloaded
        // Exactly one record means the scan started a single download.
        assertEquals(1, MyApplication.getInstance().getDownloads().size());
    }

    @Test
    public void aFailedFetchIsToldAndTheSameCodeCanBeScannedAgain() throws Exception {
        String link = "http://m.appmarket.example/ruanjian/102.htm";
        // With the server stopped, the fetch behind the scan fails and a toast reports it.
        market.MarketServer.stop();
        CaptureActivity c = (CaptureActivity) Host.launch(CaptureActivity.class, null);
        shadowOf(c.camera).invokePreviewCallback(frame(link));
        Host.settle();
        assertEquals(Host.app().getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());

        market.MarketServer.start();
        c = (CaptureActivity) Host.launch(CaptureActivity.class, null);
        shadowOf(c.camera).invokePreviewCallback(frame(link));
        Host.settle();
        assertNotNull(MyApplication.getInstance().getDownload("http://download.appstore.example/apk/com.example.weather.apk"));
    }

    /** A white 640x480 NV21 preview frame holding the QR code QrCodeActivity draws for the text. */
    private static byte[] frame(String text) throws Exception {
        // The activity is only created, so createQrBitmap renders content without the screen being
        // shown.
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class).create().get();
        qr.content = text;
        Bitmap b = qr.createQrBitmap();
        // NV21 holds a 640×480 Y plane plus half that again for chroma: 307200 × 3 / 2 = 460800
        // bytes.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Every byte starts at 255, so the Y plane is white.
        Arrays.fill(nv21, (byte) 255);
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Each pixel that is not 0 becomes a black luma byte, offset 100 pixels right and
                // down. The bitmap must therefore fit 540×380 to stay inside the Y plane.
                if (b.getPixel(x, y) != 0) {
                    nv21[(y + 100) * 640 + x + 100] = 0;
                }
            }
        }
        return nv21;
    }
}
