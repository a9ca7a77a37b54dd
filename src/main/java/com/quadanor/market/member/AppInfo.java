/*
 * Plain data holder for one store item; being Serializable, a list of it can travel in an Intent
 * extra, as the QR scanner sends a one-item ArrayList to the download service.
 */
package com.quadanor.market.member;

import java.io.Serializable;

/** One store item: an app, or a category/banner entry (cate*, appUrl, imageUrl, total, children, subtitle, color). */
public class AppInfo implements Serializable {
    /**
     * Item id as text; the scanner takes it from the share link's last path segment.
     */
    public String id;
    /**
     * Kind of item; the scanner sets "software", "game" or "theme" from the share link's path.
     */
    public String type;
    public String title;
    public String packageName;
    public String iconUrl;
    public String downloadUrl;
    public String version;
    public int versionCode;
    public String size;
    public String rating;
    public String seeCount;
    public int minSdkVersion;
    public int upTime;
    public String date;
    public String summary;
    public String description;
    public String sortName;
    public String pictureWeb;
    public String shortUrl;
    public String detail;
    public String hot;
    public String themeType;
    public String themePicture;
    public int networkPause;
    public int downMode;
    public long updateTimeMillis;
    public String cateId;
    public String cateName;
    public String appUrl;
    public String imageUrl;
    public int total;
    public String children;
    public String subtitle;
    public String color;
    public boolean flag;
    public boolean fromRecommend;
}
