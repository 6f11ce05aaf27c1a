/*
 * Ties the two entity tables into one greenDAO schema. It creates or drops both tables, registers
 * both DAO classes on construction, and opens sessions over their configs. DevOpenHelper builds
 * the schema on a new database. On any version change it drops both tables and recreates them,
 * which discards the stored widget buttons and alarm records.
 */
package cn.calvito.lskj.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema (version 1): creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to DevOpenHelper; raising it makes DevOpenHelper.onUpgrade
     * drop and recreate the tables.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        NotifyWidgetItemBeanDao.createTable(db, ifNotExists);
        SecurityRecordBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        NotifyWidgetItemBeanDao.dropTable(db, ifExists);
        SecurityRecordBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO must be registered here, because DaoSession clones each config from daoConfigMap
     * and fails on a missing one.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NotifyWidgetItemBeanDao.class);
        registerDaoClass(SecurityRecordBeanDao.class);
    }

    /**
     * The default session uses a Session identity scope, and the other overload lets the caller
     * choose the scope type.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; an upgrade drops and recreates them. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Tables are dropped with ifExists so a missing table does not fail, then onCreate
            // creates them without IF NOT EXISTS.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
