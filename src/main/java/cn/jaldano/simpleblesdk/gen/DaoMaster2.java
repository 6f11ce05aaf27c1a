/*
 * Opens the module's greenDAO schema. The constructor wraps a database, records schema version 1
 * and registers both DAO classes; newSession then builds a DaoSession2 from the resulting config
 * map. The static helpers create or drop both tables together. OpenHelper creates them on a fresh
 * database, and DevOpenHelper handles upgrades.
 */
package cn.jaldano.simpleblesdk.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the simple-BLE database (schema version 1): creates the tables and opens sessions.
 */
public class DaoMaster2 extends AbstractDaoMaster {
    /**
     * Passed to both the master and OpenHelper. A higher value than the one stored in an existing
     * database file makes the platform call onUpgrade when it opens.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        SimpleDevoceDbBeanDao.createTable(db, ifNotExists);
        SimpleGroupDbBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        SimpleDevoceDbBeanDao.dropTable(db, ifExists);
        SimpleGroupDbBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster2(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster2(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering a DAO puts its config into daoConfigMap, which is handed to every session. A
        // DAO left out here would have no entry, and DaoSession2's get(...).clone() would throw on
        // the null.
        registerDaoClass(SimpleDevoceDbBeanDao.class);
        registerDaoClass(SimpleGroupDbBeanDao.class);
    }

    /**
     * A Session scope caches loaded entities per session, so loading the same row twice yields the
     * same object until the session is cleared.
     */
    public DaoSession2 newSession() {
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession2 newSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: onCreate runs on a new database file, where neither table exists yet, so
            // plain CREATE TABLE is used.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on an upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // No rows are migrated: every device and group row is lost, and onCreate then rebuilds
            // the two tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
