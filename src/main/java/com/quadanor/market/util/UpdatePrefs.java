/*
 * Keeps per-package update settings in one private preferences file. The ignore list is a single
 * string in which each package name is wrapped in angle brackets, stored next to an update count
 * and a notification flag. addIgnoredUpdate appends a bracketed name, removeIgnoredUpdate deletes
 * it, and isIgnoredUpdate searches for it. The brackets stop a name from matching inside a longer
 * one: "<a.b>" is not found in "<a.bc>".
 */
package com.quadanor.market.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class UpdatePrefs {
    /**
     * 加入忽略升级列表
     */
    public static void addIgnoredUpdate(Context context, String pkgName) {
        // Null or empty input returns without touching the preferences.
        if (pkgName == null || pkgName.length() == 0 || context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("update_util", Context.MODE_PRIVATE);
        String ignoredUpdate = prefs.getString("key_ignore_update", "");
        // There is no duplicate check, so adding the same name twice stores "<a><a>". commit
        // writes the change synchronously.
        prefs.edit().putString("key_ignore_update", ignoredUpdate + "<" + pkgName + ">").commit();
    }
    
    public static void saveUpdateCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences("update_util", Context.MODE_PRIVATE);
        prefs.edit().putInt("key_update_count", count).commit();
    }
    
    public static void setWatchNotify(Context context, boolean watch) {
        SharedPreferences prefs = context.getSharedPreferences("update_util", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("watch_notify", watch).commit();
    }
    
    /**
     * 移出保存的忽略过的升级列表
     */
    public static void removeIgnoredUpdate(Context context, String pkgName) {
        if (pkgName == null || pkgName.length() == 0 || context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("update_util", Context.MODE_PRIVATE);
        String ignoredUpdate = prefs.getString("key_ignore_update", "");
        // String.replace removes every occurrence, so one call clears a name even if it was added
        // more than once.
        prefs.edit().putString("key_ignore_update", ignoredUpdate.replace("<" + pkgName + ">", ""))
                .commit();
    }
    
    /**
     * 判断某个软件是否出现在忽略列表
     * 
     * @param pkgName, package name
     * @return 忽略返回true;
     */
    public static boolean isIgnoredUpdate(Context context, String pkgName) {
        boolean ignored = false;
        if (pkgName == null || pkgName.length() == 0 || context == null) {
            return ignored;
        }
        SharedPreferences prefs = context.getSharedPreferences("update_util", Context.MODE_PRIVATE);
        String ignoredUpdate = prefs.getString("key_ignore_update", "");
        return ignoredUpdate.contains("<" + pkgName + ">") ? true : false;
    }
}
