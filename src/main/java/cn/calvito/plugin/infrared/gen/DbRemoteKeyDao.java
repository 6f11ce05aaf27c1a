/*
 * Maps DbRemoteKey entities to the DB_REMOTE_KEY SQLite table for greenDAO, one row of five
 * columns per key. The AbstractDao base class drives the work: bindValues fills insert statements
 * by position, readEntity and readKey rebuild objects from a cursor at a column offset, and
 * updateKeyAfterInsert writes the new row id back into the entity. Properties, createTable,
 * binding and reading all depend on the same column order, 0 to 4.
 */
package cn.calvito.plugin.infrared.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.calvito.plugin.infrared.bean.DbRemoteKey;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DB_REMOTE_KEY".
 */
public class DbRemoteKeyDao extends AbstractDao<DbRemoteKey, Long> {

    public static final String TABLENAME = "DB_REMOTE_KEY";


    /**
     * Properties of entity DbRemoteKey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position that readEntity reads at offset plus
         * that number. Id is the only primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemoteId = new Property(1, long.class, "remoteId", false, "REMOTE_ID");
        public final static Property ReplayKeyId = new Property(2, int.class, "replayKeyId", false, "REPLAY_KEY_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
    }


    public DbRemoteKeyDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public DbRemoteKeyDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing database does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_REMOTE_KEY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REMOTE_ID\" INTEGER NOT NULL ," + // 1: remoteId
                "\"REPLAY_KEY_ID\" INTEGER NOT NULL ," + // 2: replayKeyId
                "\"NAME\" TEXT," + // 3: name
                "\"CODE\" TEXT);"); // 4: code
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_REMOTE_KEY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbRemoteKey entity) {
        // Null fields are skipped rather than bound, so without clearing first, a reused statement
        // would keep the previous entity's values in those slots. Bind indexes run from 1 to 5,
        // while cursor columns run from 0 to 4.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next autoincrement value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoteId());
        stmt.bindLong(3, entity.getReplayKeyId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbRemoteKey entity) {
        // Binds the same fields as the SQLiteStatement overload, for greenDAO's Database
        // abstraction. Both overloads must bind the same columns in the same positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoteId());
        stmt.bindLong(3, entity.getReplayKeyId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
    }

    @Override
    public Long getKey(DbRemoteKey entity) {
        // A null entity gives a null key here, but hasKey below calls getId directly on its
        // argument.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbRemoteKey entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DbRemoteKey readEntity(Cursor cursor, int offset) {
        // offset lets this read a row in which these columns do not start at index 0. The isNull
        // checks keep a null id, name or code as null instead of turning it into 0 or a value.
        DbRemoteKey entity = new DbRemoteKey(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // remoteId
                cursor.getInt(offset + 2), // replayKeyId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // code
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DbRemoteKey entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same column order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoteId(cursor.getLong(offset + 1));
        entity.setReplayKeyId(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbRemoteKey entity, long rowId) {
        // Once the generated row id becomes the entity's id, a later insertOrReplace of the same
        // object updates that row instead of adding a new one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A null _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
