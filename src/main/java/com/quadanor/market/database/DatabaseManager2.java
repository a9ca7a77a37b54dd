/*
 * Stores and reads an app store's local SQLite records: download state in "duandian", per-version
 * comment drafts in "tb_comment_error", user evaluations in "userevaluate", last-visit times in
 * "last_visit_time", and a comment flag in "installedApp". A single shared instance holds one
 * AppDatabaseHelper, and every public method takes the static lock, opens a database from it, does
 * one query or write, and closes it before returning. The save methods are upserts: a private
 * existence check (hasDownloadInfo, hasAppInfo or hasVisitRecord) picks update or insert. These
 * checks also take lock, which works because Java monitors are reentrant, so a caller already
 * inside the lock does not block itself. Failures are caught and logged, and each method falls
 * back to a default result such as null, -1, 0 or "0".
 */
package com.quadanor.market.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quadanor.market.activity.ItemData;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.member.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DatabaseManager2 {
    /**
     * The single shared instance, created lazily by getInstance and kept for the rest of the
     * process.
     */
    static DatabaseManager2 instance;
    // Shared lock guarding every database access.
    public static byte[] lock = new byte[0];
    private LegacyDatabaseHelper secondaryHelper;
    Context context;
    /**
     * Opens every database handle this class uses; each method gets a fresh handle from it and
     * closes that handle before returning.
     */
    private AppDatabaseHelper dbHelper;

    /**
     * Private so that the only way to get an instance is through getInstance.
     */
    private DatabaseManager2(Context ctx) {
        this.context = ctx;
        this.dbHelper = new AppDatabaseHelper(this.context);
    }

    /**
     * The first call builds the instance with its ctx. Later calls ignore ctx and return that same
     * object, so whichever Context arrives first is the one the helper keeps.
     */
    public static DatabaseManager2 getInstance(Context ctx) {
        if (instance == null) {
            instance = new DatabaseManager2(ctx);
        }
        return instance;
    }

    /**
     * Reports whether duandian already holds a row whose detail equals app.detail. The caller
     * saveAppList uses the answer to choose between update and insert.
     */
    private boolean hasAppInfo(AppInfo app) {
        Cursor c = null;
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getReadableDatabase();
                // Reads only the detail column of every row and compares the values in Java. The
                // check therefore costs one full table scan per call.
                c = db.query("duandian", new String[]{"detail"}, null, null, null, null, null);
                // An empty table short-circuits to false, so the first save for a given detail
                // always takes the insert branch.
                if (c == null || c.getCount() == 0) {
                    return false;
                }
                while (c.moveToNext()) {
                    // A row whose detail is SQL NULL gives getString a null, and calling equals on
                    // it throws. The catch below then turns that into false, even if a later row
                    // would have matched. A null app.detail never matches and yields false.
                    if (c.getString(c.getColumnIndexOrThrow("detail")).equals(app.detail)) {
                        return true;
                    }
                }
                // Any return inside the try still runs the finally block, so the cursor and the
                // database are closed before the answer reaches the caller.
                return false;
            } catch (Exception e) {
                Logger.log("35hwm", "cause AppInfo info=" + e.toString());
                return false;
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Same scan as hasAppInfo, but it matches DownloadInfo.detail. It is the existence test behind
     * saveDownloadInfo, saveDownloadThreads and updateDownloadThreads, so all three treat detail
     * as the row identity when they decide between update and insert.
     */
    private boolean hasDownloadInfo(DownloadInfo info) {
        Cursor c = null;
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getReadableDatabase();
                c = db.query("duandian", new String[]{"detail"}, null, null, null, null, null);
                if (c == null || c.getCount() == 0) {
                    return false;
                }
                while (c.moveToNext()) {
                    // String equality is exact and case-sensitive. For example, "abc" and "ABC"
                    // count as different rows, and the caller would insert a second row.
                    if (c.getString(c.getColumnIndexOrThrow("detail")).equals(info.detail)) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                Logger.log("35hwm", "cause BeanDownload info sssssssssssssssss=" + e.toString());
                return false;
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Returns true when last_visit_time has at least one row for url, and false when it has none
     * or the query throws. saveVisitTime uses it to choose update or insert.
     */
    private boolean hasVisitRecord(String url) {
        boolean z = false;
        synchronized (lock) {
            try {
                SQLiteDatabase d = this.dbHelper.getReadableDatabase();
                Cursor c = d.rawQuery("select *from last_visit_time where _url = ?", new String[]{url});
                // moveToFirst succeeds only on a non-empty result, so it doubles as the existence
                // test without counting rows.
                if (c.moveToFirst()) {
                    z = true;
                }
                c.close();
                d.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    /**
     * Removes the saved comment draft for one package and version. It returns the number of rows
     * deleted, which is 0 when nothing matched, and -1 when the delete itself threw.
     */
    public final int deleteComment(String PackageName, int versionCode) {
        int count = -1;
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getWritableDatabase();
                // The version code goes into the selection argument as text, so 12 becomes "12";
                // all selection arguments here are passed as strings.
                count = db.delete("tb_comment_error", "package=? and versioncode=?", new String[]{PackageName, "" + versionCode});
            } catch (Exception e) {
                db.close();
                return count;
            } catch (Throwable th) {
                db.close();
                return count;
            }
            db.close();
        }
        return count;
    }

    /**
     * Stores one comment draft per package and version and returns the new row id, or -1 when the
     * insert or an earlier step fails.
     */
    public final long saveComment(String PackageName, int versionCode, int starcount, String comment) {
        long rowid = -1;
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = this.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("content", comment);
                values.put("package", PackageName);
                values.put("star", Integer.valueOf(starcount));
                values.put("versioncode", Integer.valueOf(versionCode));
                // Deleting first means repeated saves for the same package and version replace the
                // draft instead of adding rows. Calling saveComment(p, 3, 4, "a") and then
                // saveComment(p, 3, 5, "b") leaves one row with star 5 and content "b".
                db.delete("tb_comment_error", "package=? and versioncode=?", new String[]{PackageName, "" + versionCode});
                rowid = db.insert("tb_comment_error", null, values);
            } catch (Exception e) {
                db.close();
                return rowid;
            } catch (Throwable th) {
                db.close();
                return rowid;
            }
            db.close();
        }
        return rowid;
    }

    /**
     * Loads every duandian row as a DownloadInfo in table order. The method holds both this
     * object's monitor and lock.
     */
    public final synchronized ArrayList getAllData() {
        ArrayList<DownloadInfo> data = null;
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = this.dbHelper.getReadableDatabase();
                // Selects all columns; the reads below look them up by name, so column order in
                // the table does not matter.
                cursor = db.rawQuery("SELECT * FROM duandian", null);
                // An empty table leaves data null, so callers receive null rather than an empty
                // list. A failed query also returns null.
                if (cursor != null && cursor.getCount() != 0) {
                    // The list is created only once at least one row exists; that is why the empty
                    // case keeps the initial null.
                    data = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        DownloadInfo info = new DownloadInfo();
                        info.loadLength = cursor.getLong(cursor.getColumnIndexOrThrow("loadlength"));
                        info.loadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("loadstatus"));
                        info.apkPath = cursor.getString(cursor.getColumnIndexOrThrow("apkpath"));
                        info.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                        info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        info.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                        info.icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
                        info.detail = cursor.getString(cursor.getColumnIndexOrThrow("detail"));
                        info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package"));
                        info.completedTime = cursor.getLong(cursor.getColumnIndexOrThrow("completedtime"));
                        info.ignoreStatus = cursor.getInt(cursor.getColumnIndexOrThrow("ignoreStatus"));
                        info.ignoreIndex = cursor.getInt(cursor.getColumnIndexOrThrow("ignoreIndex"));
                        info.appVersionCode = cursor.getInt(cursor.getColumnIndexOrThrow("appVersionCode"));
                        info.appVersion = cursor.getString(cursor.getColumnIndexOrThrow("appVersion"));
                        info.rate = cursor.getString(cursor.getColumnIndexOrThrow("rate"));
                        info.hot = cursor.getString(cursor.getColumnIndexOrThrow("hot"));
                        info.themeType = cursor.getString(cursor.getColumnIndexOrThrow("theme_type"));
                        info.themePicture = cursor.getString(cursor.getColumnIndexOrThrow("theme_picture"));
                        info.appSizeString = cursor.getString(cursor.getColumnIndexOrThrow("app_size_string"));
                        info.downMode = cursor.getInt(cursor.getColumnIndexOrThrow("downmode"));
                        // network_pause is written as 1 or 0 by the save methods, so reading it
                        // back as "== 1" restores the boolean.
                        info.networkPause = cursor.getInt(cursor.getColumnIndexOrThrow("network_pause")) == 1;
                        // starttime is looked up with getColumnIndex rather than
                        // getColumnIndexOrThrow, so a missing column does not go through the
                        // throwing lookup used for the other fields.
                        info.startTime = cursor.getLong(cursor.getColumnIndex("starttime"));
                        data.add(info);
                    }
                }
            } catch (Exception e) {
                // An exception part-way through the rows still returns the list built so far. The
                // finally block then closes the cursor and the database.
                Logger.log("hwm", "getAllData Exception e=" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return data;
    }

    /**
     * Inserts one evaluation row. It reuses ItemData fields: name goes in as content, url as
     * package, path as time and size as star.
     */
    public final synchronized void saveEvaluate(ItemData item) {
        SQLiteDatabase db = null;
        synchronized (lock) {
        try {
            db = this.dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("content", item.name);
            cv.put("package", item.url);
            cv.put("time", item.path);
            cv.put("star", Integer.valueOf(item.size));
            // The fixed 1 in comment is what getCommentState later reads. After
            // saveEvaluate(item), getCommentState(item.url) returns 1 as long as this row is the
            // first match.
            cv.put("comment", Integer.valueOf(1));
            // Inserts without checking for an existing row, so evaluating the same package twice
            // adds two rows.
            db.insert("userevaluate", null, cv);
        } catch (Exception e) {
            return;
        } finally {
            db.close();
        }
        }
    }

    /**
     * Upserts the descriptive fields of one download into duandian, using detail as the key. It
     * does not write loadlength, completedtime, downmode, ignoreStatus or ignoreIndex.
     */
    public final void saveDownloadInfo(DownloadInfo downloadInfo) {
        SQLiteDatabase db = null;
        Logger.log("tag", "tree dp4 bean info" + downloadInfo.name);
        synchronized (lock) {
            // The existence check takes lock again; reentrancy lets it run while this thread
            // already holds it. It opens and closes its own database handle before the branch
            // below opens another.
            if (hasDownloadInfo(downloadInfo)) {
                try {
                    db = this.dbHelper.getReadableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("apkpath", downloadInfo.apkPath);
                    values.put("size", Long.valueOf(downloadInfo.size));
                    values.put("name", downloadInfo.name);
                    values.put("icon", downloadInfo.icon);
                    values.put("detail", downloadInfo.detail);
                    values.put("appVersion", downloadInfo.appVersion);
                    values.put("appVersionCode", Integer.valueOf(downloadInfo.appVersionCode));
                    values.put("type", downloadInfo.type);
                    values.put("package", downloadInfo.packageName);
                    values.put("app_size_string", downloadInfo.appSizeString);
                    values.put("hot", downloadInfo.hot);
                    values.put("rate", downloadInfo.rate);
                    values.put("theme_type", downloadInfo.themeType);
                    values.put("theme_picture", downloadInfo.themePicture);
                    values.put("loadstatus", Integer.valueOf(downloadInfo.loadStatus));
                    values.put("network_pause", Integer.valueOf(downloadInfo.networkPause ? 1 : 0));
                    values.put("starttime", Long.valueOf(downloadInfo.startTime));
                    // Updates every row whose detail matches. Columns this method does not put,
                    // such as loadlength or completedtime, keep their stored values.
                    db.update("duandian", values, "detail=?", new String[]{downloadInfo.detail});
                } catch (Exception e) {
                    Logger.log("35hwm", "cause save info=" + e.toString());
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            } else {
                try {
                    // A first save creates the row. Progress columns like loadlength stay unset
                    // here until updateDownloadThreads or saveDownloadThreads writes them.
                    db = this.dbHelper.getReadableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("apkpath", downloadInfo.apkPath);
                    cv.put("size", Long.valueOf(downloadInfo.size));
                    cv.put("name", downloadInfo.name);
                    cv.put("icon", downloadInfo.icon);
                    cv.put("detail", downloadInfo.detail);
                    cv.put("appVersion", downloadInfo.appVersion);
                    cv.put("appVersionCode", Integer.valueOf(downloadInfo.appVersionCode));
                    cv.put("type", downloadInfo.type);
                    cv.put("app_size_string", downloadInfo.appSizeString);
                    cv.put("package", downloadInfo.packageName);
                    cv.put("hot", downloadInfo.hot);
                    cv.put("rate", downloadInfo.rate);
                    cv.put("theme_type", downloadInfo.themeType);
                    cv.put("theme_picture", downloadInfo.themePicture);
                    // app_size_string is put a second time with the same value. ContentValues
                    // keeps one entry per key, so the row gets it once.
                    cv.put("app_size_string", downloadInfo.appSizeString);
                    cv.put("loadstatus", Integer.valueOf(downloadInfo.loadStatus));
                    cv.put("network_pause", Integer.valueOf(downloadInfo.networkPause ? 1 : 0));
                    cv.put("starttime", Long.valueOf(downloadInfo.startTime));
                    db.insert("duandian", null, cv);
                } catch (Exception e2) {
                    Logger.log("35hwm", "cause save info=" + e2.toString());
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * Upserts a download's full record together with a caller-supplied loadstatus, forcing comment
     * back to 0. The map supplies the threadid values and must have Integer keys, because each key
     * is cast directly.
     */
    public final synchronized void saveDownloadThreads(DownloadInfo downloadInfo, Map map, int status) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            // Existing rows are identified by detail, like in saveDownloadInfo.
            if (hasDownloadInfo(downloadInfo)) {
                try {
                    db = this.dbHelper.getWritableDatabase();
                    // Each map entry rewrites the same detail rows, so only the last entry
                    // iterated survives. For example, with keys 0 and 1 iterated in that order,
                    // two updates run and threadid ends at 1. An empty map writes nothing.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        ContentValues values = new ContentValues();
                        values.put("apkpath", downloadInfo.apkPath);
                        values.put("threadid", (Integer) entry.getKey());
                        // loadlength comes from downloadInfo, not from the map values, so every
                        // iteration stores the same progress.
                        values.put("loadlength", Long.valueOf(downloadInfo.loadLength));
                        values.put("loadstatus", Integer.valueOf(status));
                        values.put("size", Long.valueOf(downloadInfo.size));
                        values.put("name", downloadInfo.name);
                        values.put("icon", downloadInfo.icon);
                        values.put("detail", downloadInfo.detail);
                        values.put("appVersion", downloadInfo.appVersion);
                        values.put("appVersionCode", Integer.valueOf(downloadInfo.appVersionCode));
                        values.put("type", downloadInfo.type);
                        values.put("package", downloadInfo.packageName);
                        values.put("hot", downloadInfo.hot);
                        values.put("rate", downloadInfo.rate);
                        values.put("theme_type", downloadInfo.themeType);
                        values.put("theme_picture", downloadInfo.themePicture);
                        values.put("app_size_string", downloadInfo.appSizeString);
                        values.put("comment", Integer.valueOf(0));
                        values.put("network_pause", Integer.valueOf(downloadInfo.networkPause ? 1 : 0));
                        values.put("starttime", Long.valueOf(downloadInfo.startTime));
                        db.update("duandian", values, "detail=?", new String[]{downloadInfo.detail});
                    }
                } catch (Exception e) {
                    Logger.log("35hwm", "cause save info=" + e.toString());
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            } else {
                try {
                    // On first save the map is ignored and threadid is fixed at 0, so a new row
                    // always starts with thread 0.
                    db = this.dbHelper.getReadableDatabase();
                    DownloadInfo info2 = downloadInfo;
                    ContentValues cv = new ContentValues();
                    cv.put("apkpath", info2.apkPath);
                    cv.put("threadid", Integer.valueOf(0));
                    cv.put("loadlength", Long.valueOf(info2.loadLength));
                    cv.put("loadstatus", Integer.valueOf(status));
                    cv.put("size", Long.valueOf(info2.size));
                    cv.put("name", info2.name);
                    cv.put("icon", info2.icon);
                    cv.put("detail", info2.detail);
                    cv.put("appVersion", info2.appVersion);
                    cv.put("appVersionCode", Integer.valueOf(info2.appVersionCode));
                    cv.put("type", info2.type);
                    cv.put("package", info2.packageName);
                    cv.put("hot", info2.hot);
                    cv.put("rate", info2.rate);
                    cv.put("theme_type", info2.themeType);
                    cv.put("theme_picture", info2.themePicture);
                    cv.put("app_size_string", info2.appSizeString);
                    cv.put("comment", Integer.valueOf(0));
                    cv.put("network_pause", Integer.valueOf(info2.networkPause ? 1 : 0));
                    cv.put("starttime", Long.valueOf(info2.startTime));
                    // Clearing cv after the insert has no effect on the stored row, because cv is
                    // not used again.
                    db.insert("duandian", null, cv);
                    cv.clear();
                } catch (Exception e2) {
                    Logger.log("35hwm", "cause save info=" + e2.toString());
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * Deletes every duandian row whose package equals pkg, including several downloads of that
     * package. A pkg with no match deletes nothing and raises no error.
     */
    public final synchronized void deleteByPackage(String pkg) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = this.dbHelper.getReadableDatabase();
                db.delete("duandian", "package =?", new String[]{pkg});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Stores sessionid on each duandian row whose detail equals url; the url parameter is matched
     * against detail, not against apkpath.
     */
    public final void saveCommentSessionId(String url, String sessionid) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = this.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sessionId", sessionid);
                // If no row matches, update changes nothing and nothing is inserted, so a session
                // id can only be attached to a download that was saved earlier.
                db.update("duandian", values, "detail=?", new String[]{url});
            } catch (Exception e) {
                Logger.log("35hwm", "saveCommentSessionId cause=" + e.toString());
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Sets one column to status on the duandian rows where a second column equals _url. Both key
     * and updateKey are pasted into the SQL as column names, so callers must pass real duandian
     * column names; only the values are bound as arguments.
     */
    public final void updateStatus(String key, String _url, String updateKey, String status) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = this.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(updateKey, status);
                // For example, updateStatus("detail", u, "loadstatus", "3") runs UPDATE duandian
                // SET loadstatus = '3' WHERE detail = u.
                db.update("duandian", values, key + "=?", new String[]{_url});
            } catch (Exception e) {
                Logger.log("tag", "updataStatus catch exp:" + e.toString());
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Upserts a list of AppInfo entries into duandian keyed by detail, each marked with loadstatus
     * 8. Every element must be an AppInfo, since each one is cast directly.
     */
    public final void saveAppList(List appList) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            AppInfo appinfo;
            ContentValues cv;
            // Each item runs its own full-table existence scan and opens its own database handle.
            // A list of n apps therefore costs n scans plus n writes, all while lock is held.
            for (int i = 0; i < appList.size(); i++) {
                appinfo = (AppInfo) appList.get(i);
                // Entries that repeat a detail within the same list follow the update path on
                // their second pass, so the last one wins.
                if (hasAppInfo(appinfo)) {
                    try {
                        db = this.dbHelper.getReadableDatabase();
                        cv = new ContentValues();
                        cv.put("apkpath", appinfo.downloadUrl);
                        // Every app saved here gets loadstatus 8 in both branches, whatever status
                        // its row had before.
                        cv.put("loadstatus", Integer.valueOf(8));
                        cv.put("name", appinfo.title);
                        cv.put("icon", appinfo.iconUrl);
                        cv.put("detail", appinfo.detail);
                        cv.put("appVersion", appinfo.version);
                        cv.put("appVersionCode", Integer.valueOf(appinfo.versionCode));
                        cv.put("package", appinfo.packageName);
                        cv.put("hot", appinfo.hot);
                        cv.put("rate", appinfo.rating);
                        cv.put("type", appinfo.type);
                        cv.put("theme_picture", appinfo.themePicture);
                        cv.put("app_size_string", appinfo.size);
                        cv.put("comment", Integer.valueOf(0));
                        // Only the update branch writes downmode; new rows created by the insert
                        // branch below leave it unset.
                        cv.put("downmode", Integer.valueOf(appinfo.downMode));
                        cv.put("network_pause", Integer.valueOf(appinfo.networkPause));
                        cv.put("minsdk", Integer.valueOf(appinfo.minSdkVersion));
                        cv.put("updatetimemillis", Long.valueOf(appinfo.updateTimeMillis));
                        // The update touches every row sharing this detail, and it overwrites
                        // descriptive fields, status and comment together.
                        db.update("duandian", cv, "detail=?", new String[]{appinfo.detail});
                    } catch (Exception e) {
                        Logger.log("tag", "catch a execption:" + e.toString());
                    } finally {
                        db.close();
                    }
                } else {
                    try {
                        db = this.dbHelper.getReadableDatabase();
                        cv = new ContentValues();
                        cv.put("apkpath", appinfo.downloadUrl);
                        cv.put("loadstatus", Integer.valueOf(8));
                        cv.put("name", appinfo.title);
                        cv.put("icon", appinfo.iconUrl);
                        cv.put("detail", appinfo.detail);
                        cv.put("appVersion", appinfo.version);
                        cv.put("appVersionCode", Integer.valueOf(appinfo.versionCode));
                        cv.put("package", appinfo.packageName);
                        cv.put("hot", appinfo.hot);
                        cv.put("rate", appinfo.rating);
                        cv.put("type", appinfo.type);
                        cv.put("theme_picture", appinfo.themePicture);
                        cv.put("app_size_string", appinfo.size);
                        cv.put("comment", Integer.valueOf(0));
                        cv.put("network_pause", Integer.valueOf(appinfo.networkPause));
                        cv.put("minsdk", Integer.valueOf(appinfo.minSdkVersion));
                        cv.put("updatetimemillis", Long.valueOf(appinfo.updateTimeMillis));
                        // Inserts a new row with comment 0 and the same fields as the update,
                        // apart from downmode.
                        db.insert("duandian", null, cv);
                    } catch (Exception e2) {
                        Logger.log("tag", "cache a execption:" + e2.toString());
                    } finally {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * Returns the saved comment draft for a package and version as an ItemData, with the star
     * count in size and the text in name. It returns null when no row matches or the query fails.
     */
    public final ItemData getComment(String Package, int versionCode) {
        ItemData iteminfo = null;
        synchronized (lock) {
            // The ItemData is created before the query but is only returned when a row is found;
            // every other path ends at the null return below.
            iteminfo = new ItemData();
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getReadableDatabase();
                // Passes null as the column list, so all columns come back. "==" is SQLite's
                // equality operator, the same as "=".
                Cursor cursor = db.query("tb_comment_error", null, "package==? and versioncode==?", new String[]{Package, "" + versionCode}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // star and content are read through getColumnIndex, the non-throwing lookup,
                    // unlike most reads in this class.
                    iteminfo.size = cursor.getInt(cursor.getColumnIndex("star"));
                    iteminfo.name = cursor.getString(cursor.getColumnIndex("content"));
                    cursor.close();
                    // Returning from inside the try still runs the finally block, so the database
                    // closes before the ItemData reaches the caller.
                    return iteminfo;
                }
            } catch (Exception e) {
                Logger.log("35hwm", "getCommentSessionId cause=" + e.toString());
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            // Reached when the cursor is null, the result is empty or an exception was caught.
            return null;
        }
    }

    /**
     * Deletes every row of last_visit_time. Afterwards getLastVisitTime returns "0" for any url
     * until saveVisitTime runs again.
     */
    public final void clearVisitRecords() {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = this.dbHelper.getReadableDatabase();
                db.execSQL("delete from last_visit_time");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Records download progress and a status, stamping completedtime with the current time on
     * every call, whichever branch runs. The map values must be Long, since each value is cast
     * directly.
     */
    public final void updateDownloadThreads(DownloadInfo downloadInfo, Map map, int status) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            // Existence is tested by detail, but the update below matches rows by apkpath. A row
            // found by detail whose apkpath differs from downloadInfo.apkPath is therefore not
            // changed.
            if (hasDownloadInfo(downloadInfo)) {
                try {
                    db = this.dbHelper.getReadableDatabase();
                    // Each entry rewrites the same apkpath rows, so the last value iterated
                    // becomes loadlength. For example, with entries {0: 500, 1: 700} iterated in
                    // that order, the row ends with loadlength 700.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        ContentValues values = new ContentValues();
                        values.put("loadlength", (Long) entry.getValue());
                        values.put("loadstatus", Integer.valueOf(status));
                        values.put("size", Long.valueOf(downloadInfo.size));
                        values.put("name", downloadInfo.name);
                        // completedtime is set to the current time in milliseconds each time
                        // progress is saved, not only when the download finishes.
                        values.put("completedtime", Long.valueOf(System.currentTimeMillis()));
                        values.put("detail", downloadInfo.detail);
                        values.put("package", downloadInfo.packageName);
                        values.put("downmode", Integer.valueOf(downloadInfo.downMode));
                        values.put("network_pause", Integer.valueOf(downloadInfo.networkPause ? 1 : 0));
                        values.put("starttime", Long.valueOf(downloadInfo.startTime));
                        db.update("duandian", values, "apkpath = ?", new String[]{downloadInfo.apkPath});
                    }
                } catch (Exception e) {
                    Logger.log("tag", e.toString());
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            } else {
                // With no existing row, a new one is inserted and the map is ignored; loadlength
                // comes from downloadInfo.loadLength instead.
                try {
                    db = this.dbHelper.getWritableDatabase();
                    DownloadInfo info2 = downloadInfo;
                    ContentValues values2 = new ContentValues();
                    values2.put("apkpath", info2.apkPath);
                    values2.put("loadstatus", Integer.valueOf(status));
                    values2.put("size", Long.valueOf(info2.size));
                    values2.put("app_size_string", info2.appSizeString);
                    values2.put("loadlength", Long.valueOf(info2.loadLength));
                    values2.put("name", info2.name);
                    values2.put("icon", info2.icon);
                    values2.put("completedtime", Long.valueOf(System.currentTimeMillis()));
                    values2.put("appVersion", info2.appVersion);
                    values2.put("appVersionCode", Integer.valueOf(info2.appVersionCode));
                    values2.put("detail", info2.detail);
                    values2.put("package", info2.packageName);
                    values2.put("downmode", Integer.valueOf(info2.downMode));
                    values2.put("type", info2.type);
                    values2.put("theme_picture", info2.themePicture);
                    values2.put("hot", info2.hot);
                    // hot is put twice with the same value, so the row gets it once. rate,
                    // theme_type and comment are not written in this branch.
                    values2.put("hot", info2.hot);
                    values2.put("network_pause", Integer.valueOf(info2.networkPause ? 1 : 0));
                    values2.put("starttime", Long.valueOf(info2.startTime));
                    db.insert("duandian", null, values2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * Deletes every duandian row whose apkpath equals url.
     */
    public final void deleteByApkPath(String url) {
        SQLiteDatabase db = null;
        // A null or empty url returns before the lock is taken, so no rows are matched or deleted
        // for it.
        if (TextUtils.isEmpty(url)) {
            Logger.log("Error", "url is null or isEmpty");
            return;
        }
        synchronized (lock) {
            try {
                db = this.dbHelper.getWritableDatabase();
                db.delete("duandian", "apkpath =?", new String[]{url});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Upserts the visit time for url in last_visit_time, keyed by _url. saveTime is stored as
     * given, as a string.
     */
    public final void saveVisitTime(String url, String saveTime) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                // The existence check opens and closes its own handle under the same lock, which
                // this thread already holds. Only after it returns does a writable handle get
                // opened here.
                if (hasVisitRecord(url)) {
                    db = this.dbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("_url", url);
                    cv.put("_gmt_time", saveTime);
                    // Rewriting _url with the same value leaves the key unchanged, so only
                    // _gmt_time actually changes.
                    db.update("last_visit_time", cv, "_url = ?", new String[]{url});
                } else {
                    db = this.dbHelper.getWritableDatabase();
                    ContentValues cv2 = new ContentValues();
                    cv2.put("_url", url);
                    cv2.put("_gmt_time", saveTime);
                    db.insert("last_visit_time", null, cv2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Returns the comment flag of the first userevaluate row for packagename. It returns 0 when
     * there is no row or the query fails, and rows written by saveEvaluate carry 1.
     */
    public final int getCommentState(String packagename) {
        synchronized (lock) {
            int state = 0;
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = this.dbHelper.getReadableDatabase();
                String[] columns = new String[]{"comment"};
                c = db.query("userevaluate", columns, "package=?", new String[]{packagename}, null, null, null);
                // With several rows for one package, only the first row the query returns is read.
                if (c != null && c.getCount() != 0) {
                    c.moveToFirst();
                    state = c.getInt(c.getColumnIndexOrThrow("comment"));
                }
            } catch (Exception e) {
                Logger.log("35hwm", "getCommentState cause=" + e.toString());
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return state;
        }
    }

    /**
     * Writes to the "installedApp" table, which dbHelper creates.
     */
    public final synchronized void setCommentState(String pkg) {
        // Sets comment to 1 on the rows whose packagename matches pkg. No row is inserted when
        // none matches, so the flag can only be set on packages that already have a row.
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = this.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("comment", Integer.valueOf(1));
                db.update("installedApp", values, "packagename=?", new String[]{pkg});
            } catch (Exception e) {
                Logger.log("35hwm", "setCommentState cause=" + e.toString());
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Builds a DownloadInfo from the first duandian row whose package equals the given name. It
     * returns null when no row matches or the query fails.
     */
    public final DownloadInfo getDownloadInfo(String Package) {
        synchronized (lock) {
            DownloadInfo info = null;
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getReadableDatabase();
                // Several downloads may share one package; only the first returned row is used,
                // and the others are ignored.
                cursor = db.query("duandian", null, "package=?", new String[]{Package}, null, null, null);
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    info = new DownloadInfo();
                    info.loadLength = cursor.getLong(cursor.getColumnIndexOrThrow("loadlength"));
                    info.loadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("loadstatus"));
                    info.apkPath = cursor.getString(cursor.getColumnIndexOrThrow("apkpath"));
                    info.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                    info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    info.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                    info.icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
                    info.detail = cursor.getString(cursor.getColumnIndexOrThrow("detail"));
                    info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package"));
                    info.completedTime = cursor.getLong(cursor.getColumnIndexOrThrow("completedtime"));
                    info.ignoreStatus = cursor.getInt(cursor.getColumnIndexOrThrow("ignoreStatus"));
                    info.ignoreIndex = cursor.getInt(cursor.getColumnIndexOrThrow("ignoreIndex"));
                    info.appVersionCode = cursor.getInt(cursor.getColumnIndexOrThrow("appVersionCode"));
                    info.appVersion = cursor.getString(cursor.getColumnIndexOrThrow("appVersion"));
                    info.rate = cursor.getString(cursor.getColumnIndexOrThrow("rate"));
                    info.hot = cursor.getString(cursor.getColumnIndexOrThrow("hot"));
                    info.themeType = cursor.getString(cursor.getColumnIndexOrThrow("theme_type"));
                    info.themePicture = cursor.getString(cursor.getColumnIndexOrThrow("theme_picture"));
                    info.appSizeString = cursor.getString(cursor.getColumnIndexOrThrow("app_size_string"));
                    // Like getAllData, starttime uses the non-throwing column lookup. Unlike
                    // getAllData, downmode is not read, so it stays at DownloadInfo's own default.
                    info.startTime = cursor.getLong(cursor.getColumnIndex("starttime"));
                    // Converts the stored 1 or 0 back to a boolean; any value other than 1 reads
                    // as false.
                    info.networkPause = cursor.getInt(cursor.getColumnIndexOrThrow("network_pause")) == 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return info;
        }
    }

    /**
     * Returns the stored _gmt_time string for url, or "0" when there is no row or the query
     * throws. Callers therefore always get a non-null sentinel on a miss.
     */
    public final String getLastVisitTime(String url) {
        synchronized (lock) {
            Cursor cursor = null;
            // "0" is the value for a url with no record; callers can compare against it to tell a
            // first visit.
            String last_visit = "0";
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getReadableDatabase();
                cursor = db.rawQuery("SELECT * FROM last_visit_time where _url = ?", new String[]{url});
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    last_visit = cursor.getString(cursor.getColumnIndexOrThrow("_gmt_time"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Resets to the sentinel so that a failure part-way never leaves a half-read
                // value.
                last_visit = "0";
            } finally {
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The finally block has closed both the database and the cursor by the time this
            // string is returned.
            return last_visit;
        }
    }
}
