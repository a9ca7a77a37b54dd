/*
 * Creates and migrates the temp.db database at schema version 11. Its tables are duandian for
 * downloads, installedApp, userevaluate, last_visit_time and tb_comment_error. onCreate builds
 * every table from scratch. onUpgrade drops three of the side tables and, when the target version
 * is 11, recreates them and rebuilds duandian. The rebuild reads the old rows into ContentValues,
 * drops the table, creates the V2 layout and reinserts the rows in one transaction. Version 11 in
 * the constructor is what makes that branch run on an upgrade.
 */
package com.quadanor.market.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类，用于创建数据库、和数据库版本升级
 * 
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {
    private static AppDatabaseHelper instance = null;
    /** The installed-apps table, also made by LegacyDatabaseHelper. */
    static final String installedAppTableSql = "CREATE TABLE IF NOT EXISTS installedApp ("
            + "id integer primary key autoincrement," + "apkurl TEXT," + "packagename TEXT," + "version TEXT,"
            + "appsize1 TEXT," + "appsize2 INTEGER," + "appInstallTime DATA," + "appname TEXT,"
            + "comment  INTEGER," + "version_server INTEGER"
            + ")";
    /**
     * Older duandian layout: the same columns as createTableSqlV2 up to theme_picture, but without
     * starttime, minsdk and updatetimemillis.
     */
    private String createTableSql = "CREATE TABLE IF NOT EXISTS duandian (id integer primary key autoincrement,"
            + "loadstatus INTEGER, apkpath varchar(100), threadid INTEGER, loadlength INTEGER, "
            + "size INTEGER, downmode INTEGER, name TEXT, package TEXT, detail TEXT, icon TEXT, "
            + "type TEXT, paytype TEXT, rate TEXT, apptype TEXT, updatetime TEXT, hot TEXT, up TEXT, "
            + "down TEXT, introduction TEXT, completedtime REAL, ignoreStatus INTEGER, ignoreIndex INTEGER, "
            + "appVersion TEXT, appVersionCode INTEGER, comment INTEGER, " + "sessionId TEXT, favorite_app INTEGER, "
            + "app_size_string TEXT, theme_type TEXT, "
            + "network_pause INTEGER ,theme_picture TEXT )";

    /**
     * Current duandian layout, used by both onCreate and onUpgrade. Under SQLite's affinity rules,
     * the "long" columns starttime and updatetimemillis get NUMERIC affinity. apkpath carries no
     * uniqueness constraint in this statement.
     */
    private String createTableSqlV2 = "CREATE TABLE IF NOT EXISTS duandian (id integer primary key autoincrement,"
            + "loadstatus INTEGER, apkpath varchar(100), threadid INTEGER, loadlength INTEGER, "
            + "size INTEGER, downmode INTEGER, name TEXT, package TEXT, detail TEXT, icon TEXT, "
            + "type TEXT, paytype TEXT, rate TEXT, apptype TEXT, updatetime TEXT, hot TEXT, up TEXT, "
            + "down TEXT, introduction TEXT, completedtime REAL, ignoreStatus INTEGER, ignoreIndex INTEGER, "
            + "appVersion TEXT, appVersionCode INTEGER, comment INTEGER, " + "sessionId TEXT, favorite_app INTEGER, "
            + "app_size_string TEXT, theme_type TEXT, "
            + "network_pause INTEGER ,theme_picture TEXT " + ",starttime long,minsdk INTEGER,updatetimemillis long)";

    /**
     * Unique index on apkpath; without IF NOT EXISTS, this statement fails when index_apk_url
     * already exists.
     */
    private final String uniqueIndexSql = "CREATE UNIQUE INDEX index_apk_url ON duandian (apkpath)";

    private String renameTableSql = "alter table duandian rename to _temp_duandian";

    /**
     * Copies every row of the renamed table into duandian and appends one empty string to each. It
     * only fits when the new table has exactly one more column than the old one.
     */
    private String copyDataSql = "insert into duandian select *,'' from _temp_duandian";

    private String dropTempTableSql = "drop table _temp_duandian";

    public Context context = null;

    public AppDatabaseHelper(Context context) {
        // 创建或打开数据库，如果不存在会自动创建
        super(context, "temp.db", null, 11);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A fresh install gets the V2 duandian layout directly, so no row copying is needed.
        db.execSQL(createTableSqlV2);

        db.execSQL(installedAppTableSql);

        String commentEvaluateSql = "CREATE TABLE IF NOT EXISTS userevaluate (" + "id integer primary key autoincrement,"
                + "package TEXT," + "time DATA," + "content TEXT," + "comment  INTEGER," + "star  INTEGER" + ")";

        db.execSQL(commentEvaluateSql);

        // last_visit_time is created here and in onUpgrade with IF NOT EXISTS, and onUpgrade never
        // drops it, so its rows survive an upgrade.
        String lastVisitTimeSql = "CREATE TABLE IF NOT EXISTS last_visit_time ("
                + "id integer primary key autoincrement," + "_url TEXT," + "_gmt_time TEXT" + ")";

        db.execSQL(lastVisitTimeSql);

        String commentErrorSql = "CREATE TABLE IF NOT EXISTS tb_comment_error ("
                + "id integer primary key autoincrement," + "package TEXT," + "content TEXT," + "star  INTEGER,"
                + "versioncode INTEGER" + ")";

        db.execSQL(commentErrorSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // These three tables are dropped without copying, so their rows are lost on any upgrade.
        db.execSQL("DROP TABLE IF EXISTS installedApp");
        db.execSQL("DROP TABLE IF EXISTS userevaluate");
        db.execSQL("DROP TABLE IF EXISTS tb_comment_error");

        // Only an upgrade to version 11 recreates the dropped tables and migrates duandian.
        if (newVersion == 11) {
            ContentValues[] cvArray = null;
            db.execSQL(installedAppTableSql);

            String commentEvaluateSql = "CREATE TABLE IF NOT EXISTS userevaluate ("
                    + "id integer primary key autoincrement," + "package TEXT," + "time DATA," + "content TEXT,"
                    + "comment  INTEGER," + "star  INTEGER" + ")";

            db.execSQL(commentEvaluateSql);

            String view = "CREATE TABLE IF NOT EXISTS last_visit_time (" + "id integer primary key autoincrement,"
                    + "_url TEXT," + "_gmt_time TEXT" + ")";

            db.execSQL(view);

            String commentErrorSql = "CREATE TABLE IF NOT EXISTS tb_comment_error ("
                    + "id integer primary key autoincrement," + "package TEXT," + "content TEXT," + "star  INTEGER,"
                    + "versioncode INTEGER" + ")";

            db.execSQL(commentErrorSql);

            // The whole old duandian table is read before it is dropped. getColumnIndexOrThrow
            // throws IllegalArgumentException if the old table lacks any column read below, which
            // aborts the upgrade.
            Cursor cursor = db.query("duandian", null, null, null, null, null, null);

            /****** 保存老版本数据 *******/
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // One ContentValues per row is allocated from getCount, and i walks them in
                    // step with the cursor. Three rows, for example, fill cvArray[0] to
                    // cvArray[2].
                    cvArray = new ContentValues[cursor.getCount()];
                    for (int j = 0; j < cvArray.length; j++) {
                        cvArray[j] = new ContentValues();
                    }

                    int i = 0;
                    while (cursor.moveToNext()) {
                        DownloadInfo loadInfos = new DownloadInfo();
                        loadInfos.loadLength = cursor.getLong(cursor.getColumnIndexOrThrow("loadlength"));
                        loadInfos.loadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("loadstatus"));
                        loadInfos.apkPath = cursor.getString(cursor.getColumnIndexOrThrow("apkpath"));
                        loadInfos.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                        loadInfos.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        loadInfos.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                        loadInfos.icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
                        loadInfos.detail = cursor.getString(cursor.getColumnIndexOrThrow("detail"));
                        loadInfos.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package"));
                        loadInfos.completedTime = cursor.getLong(cursor
                                .getColumnIndexOrThrow("completedtime"));
                        loadInfos.ignoreStatus = cursor.getInt(cursor.getColumnIndexOrThrow("ignoreStatus"));
                        loadInfos.ignoreIndex = cursor.getInt(cursor.getColumnIndexOrThrow("ignoreIndex"));
                        loadInfos.appVersionCode = cursor.getInt(cursor
                                .getColumnIndexOrThrow("appVersionCode"));
                        loadInfos.appVersion = cursor.getString(cursor.getColumnIndexOrThrow("appVersion"));
                        loadInfos.rate = cursor.getString(cursor.getColumnIndexOrThrow("rate"));
                        loadInfos.hot = cursor.getString(cursor.getColumnIndexOrThrow("hot"));
                        loadInfos.themeType = cursor.getString(cursor.getColumnIndexOrThrow("theme_type"));
                        loadInfos.themePicture = cursor.getString(cursor
                                .getColumnIndexOrThrow("theme_picture"));
                        loadInfos.appSizeString = cursor.getString(cursor
                                .getColumnIndexOrThrow("app_size_string"));

                        // threadid is reset to 0 for every migrated row. Columns not put here,
                        // such as completedtime, ignoreStatus, ignoreIndex, downmode and
                        // sessionId, start out null in the new row.
                        cvArray[i].put("threadid", 0);
                        cvArray[i].put("loadlength", loadInfos.loadLength);
                        cvArray[i].put("loadstatus", loadInfos.loadStatus);
                        cvArray[i].put("size", loadInfos.size);
                        cvArray[i].put("apkpath", loadInfos.apkPath);

                        cvArray[i].put("name", loadInfos.name);
                        cvArray[i].put("icon", loadInfos.icon);
                        cvArray[i].put("detail", loadInfos.detail);
                        cvArray[i].put("appVersion", loadInfos.appVersion);
                        cvArray[i].put("appVersionCode", loadInfos.appVersionCode);
                        cvArray[i].put("type", loadInfos.type);
                        cvArray[i].put("package", loadInfos.packageName);
                        cvArray[i].put("hot", loadInfos.hot);
                        cvArray[i].put("rate", loadInfos.rate);
                        cvArray[i].put("theme_type", loadInfos.themeType);
                        cvArray[i].put("theme_picture", loadInfos.themePicture);
                        cvArray[i].put("app_size_string", loadInfos.appSizeString);

                        // comment is reset to 0. network_pause comes from networkPause, which is
                        // not read from the cursor and so stays false, writing 0.
                        cvArray[i].put("comment", 0);
                        int pause = loadInfos.networkPause?1:0;
                        cvArray[i].put("network_pause", pause);

                        // Rows with loadStatus 1, 2 or 4 get a starttime equal to their row index,
                        // which keeps their cursor order. For example, the third row (i = 2) with
                        // status 4 gets starttime 2, while a row with status 7 leaves starttime
                        // null.
                        if (loadInfos.loadStatus == 1
                                || loadInfos.loadStatus == 4
                                || loadInfos.loadStatus == 2) {
                            cvArray[i].put("starttime", i);
                        }

                        i++;
                    }

                }
                cursor.close();
            }
            /****** 保存老版本数据 *******/

            // 删除duandian表.并创建新表
            db.execSQL("DROP TABLE IF EXISTS duandian");
            db.execSQL(createTableSqlV2);

            /***** 插入数据 *****/
            if (cvArray != null) {
                // All inserts run in one transaction. If any insert throws, the catch skips
                // setTransactionSuccessful, so endTransaction rolls back every migrated row and
                // leaves the new duandian empty. cvArray stays null when the cursor was null or
                // empty, and then nothing is inserted.
                db.beginTransaction();
                try {
                    for (ContentValues cv : cvArray) {
                        // The rows carry no id, so each gets a new autoincrement id.
                        // CONFLICT_REPLACE makes a row that breaks a constraint replace the
                        // existing row instead of failing.
                        db.insertWithOnConflict("duandian", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }
            }
            /***** 插入数据 *****/
        }

    }

}
