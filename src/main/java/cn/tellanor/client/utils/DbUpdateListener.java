/*
 * Handles a database version change by dropping every table listed in sqlite_master except those
 * named like android_%, whatever the old and new version numbers are.
 */
package cn.tellanor.client.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

/**
 * 数据库版本变化时删除所有表，下次使用时按新结构重建
 */
public class DbUpdateListener implements FinalDb.DbUpdateListener {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
    }

    public static void dropTables(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
                new String[] {"table", "android_%"});
        while (c.moveToNext()) {
            db.execSQL("DROP TABLE IF EXISTS " + c.getString(0));
        }
        // Closed only after every DROP has run, since the loop reads table names from this cursor.
        c.close();
    }
}
