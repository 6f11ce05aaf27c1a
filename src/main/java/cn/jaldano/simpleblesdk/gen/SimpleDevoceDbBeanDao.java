/*
 * Maps SimpleDevoceDbBean to the SIMPLE_DEVOCE_DB_BEAN table for greenDAO's AbstractDao, which
 * calls these overrides. bindValues fills an insert or update statement from an entity, and
 * readEntity builds or refills an entity from a cursor row. readKey and getKey give the primary
 * key, and updateKeyAfterInsert stores the new row id. Column order is fixed as _id, MAC,
 * PARENT_MAC, BYTES_HEX, GROUT_ID, UPDATE_TIME. Each bind index is one above the cursor offset of
 * the same column, so adding a column means changing Properties, createTable, both binds and both
 * reads together.
 */
package cn.jaldano.simpleblesdk.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldano.simpleblesdk.bean.SimpleDevoceDbBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SIMPLE_DEVOCE_DB_BEAN".
 */
public class SimpleDevoceDbBeanDao extends AbstractDao<SimpleDevoceDbBean, Long> {

    /**
     * The table name that the queries built by AbstractDao run against.
     */
    public static final String TABLENAME = "SIMPLE_DEVOCE_DB_BEAN";

    /**
     * Properties of entity SimpleDevoceDbBean, under the names the callers use.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position, the same order createTable and
         * readEntity use. A query such as Properties.mac.eq(value) becomes a condition on the MAC
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property parentMac = new Property(2, String.class, "parentMac", false, "PARENT_MAC");
        public final static Property bytesHex = new Property(3, String.class, "bytesHex", false, "BYTES_HEX");
        /**
         * The primitive int and long types here match the NOT NULL columns and the unconditional
         * binds below.
         */
        public final static Property groutId = new Property(4, int.class, "groutId", false, "GROUT_ID");
        public final static Property updateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public SimpleDevoceDbBeanDao(DaoConfig config) {
        super(config);
    }

    public SimpleDevoceDbBeanDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops row ids from being reused after deletes. UNIQUE on MAC makes a
        // second insert with the same non-null mac fail, while rows with a null mac may repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"SIMPLE_DEVOCE_DB_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT UNIQUE ," + // 1: mac
                "\"PARENT_MAC\" TEXT ," + // 2: parentMac
                "\"BYTES_HEX\" TEXT ," + // 3: bytesHex
                "\"GROUT_ID\" INTEGER NOT NULL ," + // 4: groutId
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws; DaoMaster2's upgrade
        // path passes true.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIMPLE_DEVOCE_DB_BEAN\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleDevoceDbBean entity) {
        // The statement is reused between entities, so this reset matters. A null field is skipped
        // below and must not keep the previous entity's value; a cleared slot binds as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id, slot 1 stays NULL and SQLite picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        String parentMac = entity.getParentMac();
        if (parentMac != null) {
            stmt.bindString(3, parentMac);
        }
        String bytesHex = entity.getBytesHex();
        if (bytesHex != null) {
            stmt.bindString(4, bytesHex);
        }
        // These two are bound on every call, so 0 is stored when the fields were never set.
        stmt.bindLong(5, entity.getGroutId());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    /**
     * Binds the same values for greenDAO's database-abstraction statement type. This overload must
     * change together with the SQLiteStatement one above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleDevoceDbBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        String parentMac = entity.getParentMac();
        if (parentMac != null) {
            stmt.bindString(3, parentMac);
        }
        String bytesHex = entity.getBytesHex();
        if (bytesHex != null) {
            stmt.bindString(4, bytesHex);
        }
        stmt.bindLong(5, entity.getGroutId());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    @Override
    public Long getKey(SimpleDevoceDbBean entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SimpleDevoceDbBean entity) {
        // Unlike getKey, this reads the id directly, so the entity passed must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh calls run on these entities.
        return true;
    }

    @Override
    public SimpleDevoceDbBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+5, so the row can sit inside a wider cursor; with
        // offset 0, column 4 becomes groutId. The isNull check on id keeps a NULL key as null
        // rather than the 0 that getLong gives.
        return new SimpleDevoceDbBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getLong(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, SimpleDevoceDbBean entity, int offset) {
        // Refills an object that already exists, in place. The field order must stay the same as
        // in the constructing version above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBytesHex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroutId(cursor.getInt(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(SimpleDevoceDbBean entity, long rowId) {
        // Writes the assigned row id back so the same object can later be updated or deleted by
        // key. For example, the first insert into a table that never held a row gets rowId 1, and
        // getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which lets greenDAO look in its identity cache before
        // building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
