/*
 * Plain holder for a package on the device; unlike AppInfo it is not Serializable and holds a live
 * Drawable icon.
 */
package com.quadanor.market.member;

import android.graphics.drawable.Drawable;

public class InstalledApp {
    public String name;
    public String packageName;
    public String versionName;
    public int versionCode;
    public int size;
    public String sizeText;
    public String installDate;
    public String signature;
    public String type;
    public Drawable icon;
    public AppInfo updateInfo;
    public boolean hasUpdate;
    public boolean excluded;
    public int rank;
}
