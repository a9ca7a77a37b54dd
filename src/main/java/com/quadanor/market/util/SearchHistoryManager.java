/*
 * Stores search strings with timestamps in the history table and reads them back. Every method is
 * synchronized on the instance, opens its own database from dbHelper, and closes it before
 * returning, so calls from several threads on one manager run one at a time. Errors are caught:
 * the count falls back to 0, the list falls back to null, and failed writes are logged and
 * dropped.
 */
package com.quadanor.market.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.database.SearchHistoryDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索浏览历史记录
 * 
 */
public final class SearchHistoryManager {
	private SearchHistoryDatabaseHelper dbHelper;
	private Context context;
	private SQLiteDatabase database;

	public SearchHistoryManager(Context context) {
		this.context = context;
		dbHelper = new SearchHistoryDatabaseHelper(this.context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Counts every stored row, so a search added twice counts twice, unlike the distinct list from
	 * getSearchHistory().
	 */
	public synchronized int getHistoryCount() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int ret = 0;
		db = dbHelper.getReadableDatabase();
		try {
			cursor = db.query("history",
					null, null, null, null, null, null);
			if (cursor != null) {
				ret = cursor.getCount();
			}
		} catch (Exception e) {
			ret = 0;
		} finally {
			if (db != null)
				db.close();

			if (cursor != null)
				cursor.close();
		}
		return ret;
	}

	public synchronized void addSearch(String search, long time) {
		SQLiteDatabase db = null;
		db = dbHelper.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("search", search);
			cv.put("time", time);

			db.insert("history", null, cv);
		} catch (Exception e) {
			Logger.log("35hwm",
					"SuggestionDBManage insert cause=" + e.toString());
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns each distinct search string, most recent first. It returns null when the table is
	 * empty or the query fails, so callers must check for null rather than for an empty list.
	 */
	public synchronized List getSearchHistory() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List ret = null;

		try {
			db = dbHelper.getReadableDatabase();
			cursor = db
					.rawQuery(
							"SELECT DISTINCT search FROM history ORDER BY time desc",
							null);
			
			if (cursor != null && cursor.getCount() != 0) {
				ret = new ArrayList();
				while (cursor.moveToNext()) {					
					ret.add(cursor.getString(cursor
							.getColumnIndex("search")));
				}
			}
		} catch (Exception e) {
			Logger.log("35hwm",
					"SuggestionDBManage getSearchInfo cause=" + e.toString());
		} finally {
			if (db != null)
				db.close();

			if (cursor != null)
				cursor.close();
		}

		return ret;
	}

	public synchronized void clearHistory() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			db.delete("history", null, null);
		} catch (Exception e) {
			Logger.log("35hwm", "SuggestionDBManage clearHistory cause="
					+ e.toString());
		} finally {
			if (db != null)
				db.close();
		}
	}	
	
}
