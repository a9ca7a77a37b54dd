/*
 * Static helpers for the market screens. convertItem copies a catalogue entry into a new download
 * record and reads the ignore list through UpdatePrefs. The format methods turn byte counts and
 * per-second speeds into short text. The version checks compare Build.VERSION.SDK_INT with fixed
 * API levels. Apart from convertItem's preference read, each method depends only on its arguments
 * or the SDK level.
 */
package com.quadanor.market.util;

import android.content.Context;
import android.os.Build;

import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;

import java.text.DecimalFormat;

public final class MarketUtils {
    /**
     * 将appInfo转换成DownloadInfo
     * 
     * @param appInfo, 需要转换的appInfo
     */
    public static DownloadInfo convertItem(Context context, AppInfo appInfo) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.name = appInfo.title;
        downloadInfo.apkPath = appInfo.downloadUrl;
        downloadInfo.detail = appInfo.detail;
        downloadInfo.icon = appInfo.iconUrl;
        downloadInfo.type = appInfo.type;
        downloadInfo.appSizeString = appInfo.size;
        downloadInfo.appVersion = appInfo.version;
        downloadInfo.appVersionCode = appInfo.versionCode;
        downloadInfo.packageName = appInfo.packageName;
        downloadInfo.themeType = appInfo.themeType;
        downloadInfo.themePicture = appInfo.themePicture;
        downloadInfo.rate = appInfo.rating;
        downloadInfo.hot = appInfo.hot;
        // The ignore flag is read from the stored list at the moment of conversion. A null or
        // empty package name gives 0.
        downloadInfo.ignoreStatus = UpdatePrefs.isIgnoredUpdate(context, appInfo.packageName) ? 1 : 0;
        // Every converted record starts with this same fixed load status, whatever the source
        // entry held.
        downloadInfo.loadStatus = 7;

        return downloadInfo;
    }

    /**
     * 将下载速度转换成文字描述
     * 
     * @param networkSpeed, 速度
     */
    public static String formatSpeed(long networkSpeed) {
        StringBuilder builder = new StringBuilder();
        // Integer division truncates toward zero. For example, 1536 gives 1Kb/s, 1048575 gives
        // 1023Kb/s, and 3*1024*1024+1 gives 3Mb/s. Zero is written with the Kb unit, while 1 to
        // 1023 use b/s. Negative input also lands in the b/s branch, since it is below 1024.
        if (networkSpeed == 0) {
            builder.append("0Kb/s");
        } else if (networkSpeed < 1024) {
            builder.append(networkSpeed + "b/s");
        } else if (networkSpeed < 1024 * 1024) {
            builder.append(networkSpeed / 1024);
            builder.append("Kb/s");
        } else {
            builder.append(networkSpeed / 1024 / 1024);
            builder.append("Mb/s");
        }
        return builder.toString();
    }

    /**
     * 将字节转换成kbs字符串
     * 
     * @param bytes
     * @param needUnit 是否需要单位
     * @return 格式化后的字符串
     */
    public static String formatKilobytes(long bytes, boolean needUnit) {
        StringBuilder builder = new StringBuilder();
        DecimalFormat df = new DecimalFormat("0.00");
        // The float cast keeps the fraction, so 1536 bytes formats as 1.50. DecimalFormat always
        // prints two decimals.
        builder.append(df.format(((float)bytes) / 1024));
        if (needUnit) {
            builder.append("Kb");
        }
        return builder.toString();
    }
    
    /**
     * 将字节转换成Mb字符串
     * 
     * @param bytes
     * @param needUnit 是否需要单位
     * @return 格式化后的字符串
     */
    public static String formatMegabytes(long bytes, boolean needUnit) {
        StringBuilder builder = new StringBuilder();
        DecimalFormat df = new DecimalFormat("0.00");
        // The two integer divisions run before the float division, so any remainder below one
        // kilobyte is dropped first. For example, 1536000 bytes becomes 1500 / 1024.0, which
        // formats as 1.46.
        builder.append(df.format(bytes / 1024 / 1024.0F));
        if (needUnit) {
            builder.append("Mb");
        }
        return builder.toString();
    }
    
    public static boolean isCustomActionBarSupported() {
        return isHoneycombOrNewer();
    }

    /**
     * This is fixed to false, so callers always see the custom action bar as enabled.
     */
    public static boolean isCustomActionBarDisabled() {
        return false;
    }

    /**
     * 是否Froyo或者更新 (android 2.2或者更新)
     */
    public static boolean isFroyoOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 是否Honeycomb或者更新
     */
    public static boolean isHoneycombOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
