/*
 * Holds one lazily created FinalDb named "server_db" at schema version 8, shared by the whole
 * process, with DbUpdateListener set as its update listener. getDb creates it on first use, so
 * callers need not call initDb first.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalDb.DaoConfig;

/**
 * 数据库文件 封装
 */
public class DbHolder {

    private static FinalDb db;

    public static FinalDb getDb(Context context) {

        if (null == db) {
            initDb(context);
        }
        return db;
    }

    public static void initDb(Context context) {

        // The second null check lets initDb be called directly without replacing a database that
        // already exists.
        if (null == db) {
            DaoConfig config = new DaoConfig();
            config.setContext(context);
            config.setDbVersion(8);
            config.setDbName("server_db");
            config.setDebug(false);
            config.setDbUpdateListener(new DbUpdateListener());
            db = FinalDb.create(config);
        }
    }
}
