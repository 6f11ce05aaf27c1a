package cn.calvito.plugin.infrared.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.calvito.plugin.infrared.bean.DbRemoteController;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_REMOTE_CONTROLLER".
 */
public class DbRemoteControllerDao extends AbstractDao<DbRemoteController, Long> {

    public static final String TABLENAME = "DB_REMOTE_CONTROLLER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TypeId = new Property(2, String.class, "typeId", false, "TYPE_ID");
        public final static Property BrandId = new Property(3, String.class, "brandId", false, "BRAND_ID");
        public final static Property ModelId = new Property(4, String.class, "modelId", false, "MODEL_ID");
        public final static Property ParentId = new Property(5, String.class, "parentId", false, "PARENT_ID");
        public final static Property DevId = new Property(6, String.class, "devId", false, "DEV_ID");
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
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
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

    private static void bind(Binder b, DbRemoteController e) {
        Long id = e.getId();
        if (id != null) {
            b.bindLong(1, id);
        }
        String[] texts = {e.getName(), e.getTypeId(), e.getBrandId(), e.getModelId(), e.getParentId(), e.getDevId()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                b.bindString(i + 2, texts[i]);
            }
        }
        b.bindLong(8, e.getIsAir() ? 1L : 0L);
        String keys = e.getKeyValueListString();
        if (keys != null) {
            b.bindString(9, keys);
        }
    }

    private interface Binder {
        void bindLong(int index, long value);

        void bindString(int index, String value);
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, DbRemoteController entity) {
        stmt.clearBindings();
        bind(new Binder() {
            public void bindLong(int index, long value) {
                stmt.bindLong(index, value);
            }

            public void bindString(int index, String value) {
                stmt.bindString(index, value);
            }
        }, entity);
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, DbRemoteController entity) {
        stmt.clearBindings();
        bind(new Binder() {
            public void bindLong(int index, long value) {
                stmt.bindLong(index, value);
            }

            public void bindString(int index, String value) {
                stmt.bindString(index, value);
            }
        }, entity);
    }

    @Override
    public Long getKey(DbRemoteController entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DbRemoteController entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private static String text(Cursor c, int i) {
        return c.isNull(i) ? null : c.getString(i);
    }

    @Override
    public DbRemoteController readEntity(Cursor c, int o) {
        return new DbRemoteController(c.isNull(o) ? null : c.getLong(o), text(c, o + 1), text(c, o + 2), text(c, o + 3),
                text(c, o + 4), text(c, o + 5), text(c, o + 6), c.getShort(o + 7) != 0, text(c, o + 8));
    }

    @Override
    public void readEntity(Cursor c, DbRemoteController e, int o) {
        e.setId(c.isNull(o) ? null : c.getLong(o));
        e.setName(text(c, o + 1));
        e.setTypeId(text(c, o + 2));
        e.setBrandId(text(c, o + 3));
        e.setModelId(text(c, o + 4));
        e.setParentId(text(c, o + 5));
        e.setDevId(text(c, o + 6));
        e.setIsAir(c.getShort(o + 7) != 0);
        e.setKeyValueListString(text(c, o + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbRemoteController entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }
}
