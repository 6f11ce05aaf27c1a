/*
 * Maps SecurityRecordBean to SECURITY_RECORD_BEAN for greenDAO: it holds the table DDL, binds
 * eight statement parameters and reads eight cursor columns. The six text fields go through the
 * helpers texts and text. Their order in texts must therefore match Properties ordinals 1 to 6 and
 * the reads at offset + 1 to offset + 6. The id is set from the row id on insert, and alarmDate is
 * always bound as parameter 8.
 */
package cn.calvito.lskj.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.calvito.lskj.base.SecurityRecordBean;

/**
 * DAO for table "SECURITY_RECORD_BEAN".
 */
public class SecurityRecordBeanDao extends AbstractDao<SecurityRecordBean, Long> {
    public static final String TABLENAME = "SECURITY_RECORD_BEAN";

    public static class Properties {
        /**
         * Ordinals follow createTable's column order; binding uses ordinal plus one and reading
         * uses offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GatewayId = new Property(1, String.class, "gatewayId", false, "GATEWAY_ID");
        public final static Property Sn = new Property(2, String.class, "sn", false, "SN");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property SubType = new Property(4, String.class, "subType", false, "SUB_TYPE");
        public final static Property AreaName = new Property(5, String.class, "areaName", false, "AREA_NAME");
        public final static Property MessageType = new Property(6, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property AlarmDate = new Property(7, long.class, "alarmDate", false, "ALARM_DATE");
    }

    public SecurityRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public SecurityRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Besides the key, only ALARM_DATE is NOT NULL; the six text columns accept NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SECURITY_RECORD_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"GATEWAY_ID\" TEXT,\"SN\" TEXT,\"TYPE\" TEXT,"
                + "\"SUB_TYPE\" TEXT,\"AREA_NAME\" TEXT,\"MESSAGE_TYPE\" TEXT,\"ALARM_DATE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECURITY_RECORD_BEAN\"");
    }

    /**
     * Array order is the column order from GATEWAY_ID to MESSAGE_TYPE. Element i binds to
     * parameter i + 2, so areaName at index 4 goes to parameter 6.
     */
    private static String[] texts(SecurityRecordBean e) {
        return new String[]{e.getGatewayId(), e.getSn(), e.getType(), e.getSubType(), e.getAreaName(), e.getMessageType()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SecurityRecordBean entity) {
        // Bindings are cleared first so a null text field ends up NULL instead of a value left
        // from the entity bound before.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        String[] t = texts(entity);
        for (int i = 0; i < t.length; i++) {
            // Null strings are skipped, which leaves that parameter NULL after clearBindings.
            if (t[i] != null) {
                stmt.bindString(i + 2, t[i]);
            }
        }
        // alarmDate is a primitive long and is always bound to the last parameter.
        stmt.bindLong(8, entity.getAlarmDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SecurityRecordBean entity) {
        // The same binding for Android's SQLiteStatement, to be kept in step with the
        // DatabaseStatement version.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        String[] t = texts(entity);
        for (int i = 0; i < t.length; i++) {
            if (t[i] != null) {
                stmt.bindString(i + 2, t[i]);
            }
        }
        stmt.bindLong(8, entity.getAlarmDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * A NULL column gives null rather than a string.
     */
    private static String text(Cursor c, int i) {
        return c.isNull(i) ? null : c.getString(i);
    }

    @Override
    public SecurityRecordBean readEntity(Cursor cursor, int offset) {
        // Builds through the empty constructor and the in-place reader, so both reading paths
        // share one column mapping.
        SecurityRecordBean entity = new SecurityRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SecurityRecordBean entity, int offset) {
        // With offset 0, _id is column 0, GATEWAY_ID is column 1, MESSAGE_TYPE is column 6 and
        // ALARM_DATE is column 7.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setGatewayId(text(cursor, offset + 1));
        entity.setSn(text(cursor, offset + 2));
        entity.setType(text(cursor, offset + 3));
        entity.setSubType(text(cursor, offset + 4));
        entity.setAreaName(text(cursor, offset + 5));
        entity.setMessageType(text(cursor, offset + 6));
        // No null check is needed, because ALARM_DATE is NOT NULL.
        entity.setAlarmDate(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(SecurityRecordBean entity, long rowId) {
        // The new row id is written back so later updates or deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SecurityRecordBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SecurityRecordBean entity) {
        // A null id means the record has not been stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
