/*
 * Maps SimpleGroupDbBean to SIMPLE_GROUP_DB_BEAN for greenDAO. AbstractDao calls bindValues to
 * fill insert and update statements, the two readEntity methods to build or refill beans from
 * cursor rows, and the key methods to read and assign _id. Columns sit in the order _id, GROUP_ID,
 * NAME, PARENT_MAC, CREATE_TIME. Every position in Properties, createTable, the binds and the
 * reads follows that order.
 */
package cn.jaldano.simpleblesdk.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldano.simpleblesdk.bean.SimpleGroupDbBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SIMPLE_GROUP_DB_BEAN".
 */
public class SimpleGroupDbBeanDao extends AbstractDao<SimpleGroupDbBean, Long> {

    /**
     * The table name that AbstractDao's queries run against.
     */
    public static final String TABLENAME = "SIMPLE_GROUP_DB_BEAN";

    /**
     * Properties of entity SimpleGroupDbBean, under the names the callers use.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks _id as the primary key. A query such as
         * Properties.groupId.eq(5) becomes a condition on GROUP_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property groupId = new Property(1, int.class, "groupId", false, "GROUP_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property parentMac = new Property(3, String.class, "parentMac", false, "PARENT_MAC");
        public final static Property createTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
    }

    public SimpleGroupDbBeanDao(DaoConfig config) {
        super(config);
    }

    public SimpleGroupDbBeanDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column here is UNIQUE, so two rows may share a groupId or parentMac; only _id tells
        // rows apart. ifNotExists true turns the statement into a no-op when the table already
        // exists.
        db.execSQL("CREATE TABLE " + constraint + "\"SIMPLE_GROUP_DB_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"NAME\" TEXT ," + // 2: name
                "\"PARENT_MAC\" TEXT ," + // 3: parentMac
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; DaoMaster2's upgrade path passes
        // true.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIMPLE_GROUP_DB_BEAN\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleGroupDbBean entity) {
        // Slots skipped below for a null name or parentMac become NULL only because of this reset.
        // Without it, a reused statement would keep the previous bean's strings.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // groupId is bound at slot 2, between the nullable fields, on every call because its
        // column is NOT NULL; an unset groupId stores 0.
        stmt.bindLong(2, entity.getGroupId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String parentMac = entity.getParentMac();
        if (parentMac != null) {
            stmt.bindString(4, parentMac);
        }
        stmt.bindLong(5, entity.getCreateTime());
    }

    /**
     * Must bind exactly as the SQLiteStatement version does, since AbstractDao calls one overload
     * or the other depending on the statement type in use.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleGroupDbBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String parentMac = entity.getParentMac();
        if (parentMac != null) {
            stmt.bindString(4, parentMac);
        }
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    public Long getKey(SimpleGroupDbBean entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SimpleGroupDbBean entity) {
        // A bean built with the no-argument constructor has no key until an insert fills it in.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public SimpleGroupDbBean readEntity(Cursor cursor, int offset) {
        // Example: with offset 0 and a row (7, 3, Kitchen, NULL, 0), this yields id 7, groupId 3,
        // name Kitchen, parentMac null and createTime 0. GROUP_ID and CREATE_TIME need no isNull
        // check because their columns are NOT NULL.
        return new SimpleGroupDbBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getLong(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, SimpleGroupDbBean entity, int offset) {
        // Refills an existing bean in place, in the same column order as the constructing version
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SimpleGroupDbBean entity, long rowId) {
        // After insert the bean carries its row id, so a later update or delete on the same object
        // reaches that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, the key greenDAO uses to look up a bean it has already
        // cached.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
