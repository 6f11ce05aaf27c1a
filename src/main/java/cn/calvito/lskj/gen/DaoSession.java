/*
 * Clones each DAO's config from the master's map, builds the two DAOs over those copies and
 * registers them by entity class. clear empties both identity scopes, so entities read afterwards
 * are loaded from the database again instead of from the cache.
 */
package cn.calvito.lskj.gen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import cn.calvito.lskj.base.NotifyWidgetItemBean;
import cn.calvito.lskj.base.SecurityRecordBean;

/**
 * The app's greenDAO session: the widget's notification buttons and the security alarm records.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig notifyWidgetItemBeanDaoConfig;
    private final DaoConfig securityRecordBeanDaoConfig;
    private final NotifyWidgetItemBeanDao notifyWidgetItemBeanDao;
    private final SecurityRecordBeanDao securityRecordBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives this session its own identity scope per DAO; the master's configs are left
        // as they are, so separate sessions do not share cached entities.
        notifyWidgetItemBeanDaoConfig = daoConfigMap.get(NotifyWidgetItemBeanDao.class).clone();
        notifyWidgetItemBeanDaoConfig.initIdentityScope(type);
        securityRecordBeanDaoConfig = daoConfigMap.get(SecurityRecordBeanDao.class).clone();
        securityRecordBeanDaoConfig.initIdentityScope(type);
        notifyWidgetItemBeanDao = new NotifyWidgetItemBeanDao(notifyWidgetItemBeanDaoConfig, this);
        securityRecordBeanDao = new SecurityRecordBeanDao(securityRecordBeanDaoConfig, this);
        registerDao(NotifyWidgetItemBean.class, notifyWidgetItemBeanDao);
        registerDao(SecurityRecordBean.class, securityRecordBeanDao);
    }

    /**
     * Only the in-memory caches are emptied, and no table rows change.
     */
    public void clear() {
        notifyWidgetItemBeanDaoConfig.clearIdentityScope();
        securityRecordBeanDaoConfig.clearIdentityScope();
    }

    public NotifyWidgetItemBeanDao getNotifyWidgetItemBeanDao() {
        return notifyWidgetItemBeanDao;
    }

    public SecurityRecordBeanDao getSecurityRecordBeanDao() {
        return securityRecordBeanDao;
    }
}
