// Stand-in for the afinal library's FinalDb: keeps beans in SQLite tables named after their class,
// one column per field, with the field "id" as the primary key.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

    /** Called when a database is opened with another version than the one it was written with. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private Context context;
        private String dbName = "afinal.db";
        private int dbVersion = 1;
        /**
         * debug is stored but never read here, while afinal's FinalDb logs its SQL when debug is
         * on.
         */
        private boolean debug;
        private DbUpdateListener dbUpdateListener;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
            this.dbUpdateListener = dbUpdateListener;
        }
    }

    private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();

    private FinalDb(final DaoConfig config) {
        db = new SQLiteOpenHelper(config.context.getApplicationContext(), config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                // With no listener set, this stub leaves the old tables as they are. afinal's
                // FinalDb instead drops its tables on an upgrade without a listener.
                if (config.dbUpdateListener != null) {
                    config.dbUpdateListener.onUpgrade(database, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(DaoConfig config) {
        FinalDb finalDb = instances.get(config.dbName);
        if (finalDb == null) {
            finalDb = new FinalDb(config);
            instances.put(config.dbName, finalDb);
        }
        return finalDb;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
                continue;
            }
            Class<?> t = f.getType();
            if (t.isPrimitive() || t == String.class) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private synchronized String table(Class<?> clazz) {
        // Tables here are named by the simple class name, and only a field called id becomes the
        // key. afinal names them by the full class name with dots replaced, and also accepts an
        // @Id-annotated field as the key.
        String name = clazz.getSimpleName();
        if (!tables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            boolean first = true;
            for (Field f : fields(clazz)) {
                sql.append(first ? "" : ", ").append(f.getName());
                if ("id".equals(f.getName())) {
                    sql.append(" INTEGER PRIMARY KEY");
                }
                first = false;
            }
            db.execSQL(sql.append(")").toString());
            tables.add(name);
        }
        return name;
    }

    public void save(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if ("id".equals(f.getName()) && Integer.valueOf(0).equals(v)) {
                    continue; // a new row: SQLite picks the id
                }
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), ((Boolean) v) ? 1 : 0);
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(table(entity.getClass()), null, values);
    }

    public void deleteAll(Class<?> clazz) {
        db.delete(table(clazz), null, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(table(clazz), null, where, null, null, null, null);
        try {
            List<Field> fields = fields(clazz);
            while (c.moveToNext()) {
                T entity = clazz.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == int.class) {
                        f.setInt(entity, c.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(entity, c.getLong(i));
                    } else if (t == float.class) {
                        f.setFloat(entity, c.getFloat(i));
                    } else if (t == double.class) {
                        f.setDouble(entity, c.getDouble(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(entity, c.getInt(i) != 0);
                    } else if (t == String.class) {
                        f.set(entity, c.getString(i));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
