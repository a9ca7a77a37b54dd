/*
 * Opens search.db at version 1 and creates a history table of search text with a REAL time column
 * and an autoincrement _id. onUpgrade changes nothing, so raising the version keeps the existing
 * table as it is.
 */
package com.quadanor.market.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史管理
 * 
 */
public final class SearchHistoryDatabaseHelper extends SQLiteOpenHelper {

    public SearchHistoryDatabaseHelper(Context context) {
        super(context, "search.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTableSql = "CREATE TABLE IF NOT EXISTS history(_id INTEGER PRIMARY KEY AUTOINCREMENT, search TEXT, time REAL)";
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
