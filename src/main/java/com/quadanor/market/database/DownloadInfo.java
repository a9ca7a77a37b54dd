/*
 * Serializable record of one download; many of its fields match columns of the duandian table that
 * AppDatabaseHelper reads and writes. size and loadLength start at 0, loadStatus at 7 and
 * resumable at true. markUpdated sets updated, and setPaused stores a private paused flag.
 */
package com.quadanor.market.database;

import java.io.Serializable;

public final class DownloadInfo implements Serializable {
    public String type;
    public String icon;
    public String name;
    public String packageName;
    public String apkPath;
    public String detail;
    public String appVersion;
    public String rate;
    public String hot;
    public String themeType;
    public String themePicture;
    public String appSizeString;
    public int ignoreStatus;
    public int ignoreIndex;
    /**
     * A boxed Long, so unlike the primitive fields it is null until assigned.
     */
    public Long completedTime;
    public int appVersionCode;
    public int minSdk;
    public int downMode;
    public long startTime;
    public long updateTimeMillis;

    public long size = 0;
    public long loadLength = 0;
    public int loadStatus = 7;
    public boolean resumable = true;
    public boolean networkPause;
    private boolean paused;
    public boolean updated;

    public final void markUpdated() {
        updated = true;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }
}
