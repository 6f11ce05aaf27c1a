/*
 * Maps DbRemoteController to and from the DB_REMOTE_CONTROLLER table for greenDAO. Properties
 * fixes each field's ordinal and column name. createTable builds the columns in that order, bind
 * fills statement parameters 1 to 9 in it, and readEntity reads cursor columns offset to offset+8
 * in it. One private bind routine serves both statement kinds by wrapping each in a small
 * StatementBinder. Adding a field therefore needs matching changes in Properties, createTable,
 * bind and readEntity.
 */
package cn.calvito.plugin.infrared.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.calvito.plugin.infrared.bean.DbRemoteController;

/** DAO for table "DB_REMOTE_CONTROLLER" (in the form of DbRemoteKeyDao). */
public class DbRemoteControllerDao extends AbstractDao<DbRemoteController, Long> {

    public static final String TABLENAME = "DB_REMOTE_CONTROLLER";

    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag on the _id column. Every ordinal below must match
         * its column's position in createTable and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TypeId = new Property(2, String.class, "typeId", false, "TYPE_ID");
        public final static Property BrandId = new Property(3, String.class, "brandId", false, "BRAND_ID");
        public final static Property ModelId = new Property(4, String.class, "modelId", false, "MODEL_ID");
        public final static Property ParentId = new Property(5, String.class, "parentId", false, "PARENT_ID");
        public final static Property DevId = new Property(6, String.class, "devId", false, "DEV_ID");
        /**
         * Declared as primitive boolean, matching the NOT NULL integer column that bind always
         * fills.
         */
        public final static Property IsAir = new Property(7, boolean.class, "isAir", false, "IS_AIR");
        public final static Property KeyValueListString = new Property(8, String.class, "keyValueListString", false, "KEY_VALUE_LIST_STRING");
    }

    public DbRemoteControllerDao(DaoConfig config) {
        super(config);
    }

    public DbRemoteControllerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept; with false a second call fails because
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out row ids that are never reused, even after the
        // highest row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_REMOTE_CONTROLLER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NAME\" TEXT," +
                "\"TYPE_ID\" TEXT," +
                "\"BRAND_ID\" TEXT," +
                "\"MODEL_ID\" TEXT," +
                "\"PARENT_ID\" TEXT," +
                "\"DEV_ID\" TEXT," +
                "\"IS_AIR\" INTEGER NOT NULL ," +
                "\"KEY_VALUE_LIST_STRING\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_REMOTE_CONTROLLER\"");
    }

    private static void bind(StatementBinder b, DbRemoteController e) {
        // A null id is left unbound, so it stays NULL and SQLite assigns the next row id on
        // insert.
        if (e.getId() != null) b.longAt(1, e.getId());
        b.text(2, e.getName());
        b.text(3, e.getTypeId());
        b.text(4, e.getBrandId());
        b.text(5, e.getModelId());
        b.text(6, e.getParentId());
        b.text(7, e.getDevId());
        // Writes 1 for true and 0 for false; readEntity maps any nonzero value back to true.
        b.longAt(8, e.getIsAir() ? 1L : 0L);
        b.text(9, e.getKeyValueListString());
    }

    /**
     * Lets the same bind body fill both Android's SQLiteStatement and greenDAO's
     * DatabaseStatement, which offer the same bind calls but share no type.
     */
    private interface StatementBinder {
        void longAt(int i, long v);

        void string(int i, String v);

        /**
         * Skips null values. Since bindValues clears all bindings first, a skipped parameter is
         * bound as NULL rather than keeping the previous entity's value.
         */
        default void text(int i, String v) {
            if (v != null) string(i, v);
        }
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, DbRemoteController entity) {
        // Clears the previous row's values, because a statement is reused across entities and
        // text() leaves null fields unbound.
        stmt.clearBindings();
        bind(new StatementBinder() {
            public void longAt(int i, long v) { stmt.bindLong(i, v); }
            public void string(int i, String v) { stmt.bindString(i, v); }
        }, entity);
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, DbRemoteController entity) {
        stmt.clearBindings();
        bind(new StatementBinder() {
            public void longAt(int i, long v) { stmt.bindLong(i, v); }
            public void string(int i, String v) { stmt.bindString(i, v); }
        }, entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at offset; returns null when the row's id is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private static String str(Cursor c, int i) {
        return c.isNull(i) ? null : c.getString(i);
    }

    @Override
    public DbRemoteController readEntity(Cursor cursor, int offset) {
        DbRemoteController entity = new DbRemoteController();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Column offset+n holds the field whose ordinal in Properties is n; offset is where this
     * entity's first column sits in the cursor row.
     */
    @Override
    public void readEntity(Cursor cursor, DbRemoteController entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(str(cursor, offset + 1));
        entity.setTypeId(str(cursor, offset + 2));
        entity.setBrandId(str(cursor, offset + 3));
        entity.setModelId(str(cursor, offset + 4));
        entity.setParentId(str(cursor, offset + 5));
        entity.setDevId(str(cursor, offset + 6));
        // Reads IS_AIR as a short, so any nonzero stored value means true.
        entity.setIsAir(cursor.getShort(offset + 7) != 0);
        entity.setKeyValueListString(str(cursor, offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbRemoteController entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbRemoteController entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DbRemoteController entity) {
        // An entity with a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO write changed fields back through update calls.
        return true;
    }
}
