/*
 * Static checks made around downloads: whether the network is up, whether the Wi-Fi-only setting
 * allows the current link, whether external storage is mounted, and how many bytes are free on it.
 * All use the application instance and MarketHelper.
 */
package com.download.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.quadanor.market.MyApplication;
import com.quadanor.market.ctrl.MarketHelper;

public final class NetworkUtils {
    /**
     * A mutable static that defaults to the market's app directory.
     */
    public static String downloadDir = MarketHelper.APP_DIR_PATH;

    public static boolean isNetworkAvailable() {
        return MarketHelper.isNetworkAvailable(MyApplication.getInstance());
    }

    /** False only when downloads are limited to Wi-Fi and Wi-Fi is off. */
    public static boolean isWifiAvailable() {
        Context context = MyApplication.getInstance();
        return !MarketHelper.isWifiSettingOn(context) || MarketHelper.isWifiEnabled(context);
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasFreeSpace() {
        // Any positive byte count counts as free space, even one too small for a given file.
        return getAvailableSize() > 0;
    }

    public static long getAvailableSize() {
        // StatFs.getAvailableBytes counts only the blocks open to apps and needs API level 18.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
