/*
 * Handles a version change of the played-games database by dropping its tables instead of
 * migrating them.
 */
package cn.tellanor.client.activities;

import android.database.sqlite.SQLiteDatabase;

import cn.tellanor.client.utils.DbUpdateListener;

import net.tsz.afinal.FinalDb;

/**
 * 玩过的游戏库版本变化时清空重建
 */
class PlayedDbUpdateListener implements FinalDb.DbUpdateListener {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any rows stored under the old version are lost.
        DbUpdateListener.dropTables(db);
    }
}
