package com.quadanor.market.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类，用于创建数据库、和数据库版本升级
 * 
 */
public final class LegacyDatabaseHelper extends SQLiteOpenHelper {
    private String createTableSql = AppDatabaseHelper.installedAppTableSql;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS installedApp");
        // Only an upgrade to version 6 recreates the table.
        if (newVersion == 6) {
            db.execSQL(createTableSql);
        }
    }

    protected LegacyDatabaseHelper() {
        // Built with no context or name, so the database is kept in memory; version 6 is the one
        // that onUpgrade builds the table for.
        super(null, null, 6, null);
    }
}
