/*
 * Maps NotifyWidgetItemBean to the NOTIFY_WIDGET_ITEM_BEAN table for greenDAO. It holds the table
 * DDL, binds an entity's fields to statement parameters 1 to 5, and rebuilds entities from cursor
 * columns in that same order. The key is the nullable Long id in column _id, and an insert writes
 * the row id back to the entity. Properties, createTable, bindValues and readEntity use plain
 * positions, so their column order must stay identical.
 */
package cn.calvito.lskj.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.calvito.lskj.base.NotifyWidgetItemBean;

/**
 * DAO for table "NOTIFY_WIDGET_ITEM_BEAN".
 */
public class NotifyWidgetItemBeanDao extends AbstractDao<NotifyWidgetItemBean, Long> {
    public static final String TABLENAME = "NOTIFY_WIDGET_ITEM_BEAN";

    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and the column name. The ordinal is the position used for binding and reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GatewayId = new Property(1, String.class, "gatewayId", false, "GATEWAY_ID");
        public final static Property ButtonId = new Property(2, int.class, "buttonId", false, "BUTTON_ID");
        public final static Property Sn = new Property(3, String.class, "sn", false, "SN");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
    }

    public NotifyWidgetItemBeanDao(DaoConfig config) {
        super(config);
    }

    public NotifyWidgetItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert without an id gets a new row
        // id. BUTTON_ID is NOT NULL to match the int field.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NOTIFY_WIDGET_ITEM_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"GATEWAY_ID\" TEXT,"
                + "\"BUTTON_ID\" INTEGER NOT NULL ,\"SN\" TEXT,\"TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFY_WIDGET_ITEM_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotifyWidgetItemBean entity) {
        // Bindings are cleared first because statements are reused; otherwise a null field would
        // keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        // Parameters are 1-based while ordinals start at 0, so ordinal n binds to parameter n + 1;
        // for example, sn at ordinal 3 goes to parameter 4.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getGatewayId() != null) {
            stmt.bindString(2, entity.getGatewayId());
        }
        // buttonId is a primitive int and is always bound.
        stmt.bindLong(3, entity.getButtonId());
        if (entity.getSn() != null) {
            stmt.bindString(4, entity.getSn());
        }
        if (entity.getType() != null) {
            stmt.bindString(5, entity.getType());
        }
    }

    /**
     * The same binding for Android's SQLiteStatement, which must be changed together with the
     * DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotifyWidgetItemBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getGatewayId() != null) {
            stmt.bindString(2, entity.getGatewayId());
        }
        stmt.bindLong(3, entity.getButtonId());
        if (entity.getSn() != null) {
            stmt.bindString(4, entity.getSn());
        }
        if (entity.getType() != null) {
            stmt.bindString(5, entity.getType());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read at
        // offset itself.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NotifyWidgetItemBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 4 in Properties order. With offset 0, column 2 is
        // BUTTON_ID, read as an int with no null check because the column is NOT NULL.
        return new NotifyWidgetItemBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, NotifyWidgetItemBean entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the
        // constructor-based reader.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setGatewayId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setButtonId(cursor.getInt(offset + 2));
        entity.setSn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(NotifyWidgetItemBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotifyWidgetItemBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NotifyWidgetItemBean entity) {
        // An entity whose id is null has no key, so it counts as not stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this table have a primary key, so rows can be updated by it.
        return true;
    }
}
