package com.quadanor.market.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadRecordTest {
    @Test
    public void savedRecordKeepsStateAndProgress() {
        // The singleton is static; clearing it makes getInstance open the database of this test's
        // application.
        DatabaseManager2.instance = null;
        DatabaseManager2 db = DatabaseManager2.getInstance(RuntimeEnvironment.getApplication());
        DownloadInfo info = new DownloadInfo();
        info.apkPath = "http://127.0.0.1/a.apk";
        info.detail = "a";
        info.size = 1000;
        info.loadLength = 300;
        // Both saves share apkPath, so the second updates the row: one row, status 4 and length
        // 700.
        db.saveDownloadThreads(info, Collections.singletonMap(0, 300L), 1);
        info.loadLength = 700;
        db.saveDownloadThreads(info, Collections.singletonMap(0, 700L), 4);

        List<DownloadInfo> rows = db.getAllData();
        assertEquals(1, rows.size());
        assertEquals(4, rows.get(0).loadStatus);
        assertEquals(700, rows.get(0).loadLength);
        assertEquals(1000, rows.get(0).size);
        assertEquals(info.apkPath, rows.get(0).apkPath);
    }

    @Test
    public void upgradeKeepsEachDownloadsUrl() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = new AppDatabaseHelper(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("apkpath", "http://127.0.0.1/a.apk");
        row.put("loadstatus", 3);
        old.insert("duandian", null, row);
        // Version 10 makes the next open run the upgrade from 10 over this old row.
        old.setVersion(10); // as the previous release left it
        old.close();
        DatabaseManager2.instance = null;
        List<DownloadInfo> rows = DatabaseManager2.getInstance(app).getAllData();
        // The upgrade must keep both apkpath and loadstatus.
        assertEquals("http://127.0.0.1/a.apk", rows.get(0).apkPath);
        assertEquals(3, rows.get(0).loadStatus);
    }
}
