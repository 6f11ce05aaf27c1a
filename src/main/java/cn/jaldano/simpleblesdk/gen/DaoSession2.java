/*
 * Gives one session access to both tables. The constructor clones each DAO config from the
 * master's map, sets up an identity scope of the requested type on the clone, and builds the DAO
 * on it. It then registers each DAO under its entity class, so the session's generic load and
 * insert calls can find it. The getters hand out the two DAOs, and clear empties both caches.
 */
package cn.jaldano.simpleblesdk.gen;

import java.util.Map;

import cn.jaldano.simpleblesdk.bean.SimpleDevoceDbBean;
import cn.jaldano.simpleblesdk.bean.SimpleGroupDbBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The simple-BLE database's session: one DAO per entity.
 */
public class DaoSession2 extends AbstractDaoSession {
    private final DaoConfig simpleDevoceDbBeanDaoConfig;
    private final DaoConfig simpleGroupDbBeanDaoConfig;
    private final SimpleDevoceDbBeanDao simpleDevoceDbBeanDao;
    private final SimpleGroupDbBeanDao simpleGroupDbBeanDao;

    public DaoSession2(Database db, IdentityScopeType type,
                       Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each session works on its own clone, so its identity cache stays separate. Initialising
        // the scope on the shared config would let sessions share cached entities.
        simpleDevoceDbBeanDaoConfig = daoConfigMap.get(SimpleDevoceDbBeanDao.class).clone();
        simpleDevoceDbBeanDaoConfig.initIdentityScope(type);
        simpleGroupDbBeanDaoConfig = daoConfigMap.get(SimpleGroupDbBeanDao.class).clone();
        simpleGroupDbBeanDaoConfig.initIdentityScope(type);
        simpleDevoceDbBeanDao = new SimpleDevoceDbBeanDao(simpleDevoceDbBeanDaoConfig, this);
        simpleGroupDbBeanDao = new SimpleGroupDbBeanDao(simpleGroupDbBeanDaoConfig, this);
        registerDao(SimpleDevoceDbBean.class, simpleDevoceDbBeanDao);
        registerDao(SimpleGroupDbBean.class, simpleGroupDbBeanDao);
    }

    /**
     * Only the in-memory caches are dropped. Rows in the database are untouched, and the next load
     * reads them again from the table.
     */
    public void clear() {
        simpleDevoceDbBeanDaoConfig.clearIdentityScope();
        simpleGroupDbBeanDaoConfig.clearIdentityScope();
    }

    public SimpleDevoceDbBeanDao getSimpleDevoceDbBeanDao() {
        return simpleDevoceDbBeanDao;
    }

    public SimpleGroupDbBeanDao getSimpleGroupDbBeanDao() {
        return simpleGroupDbBeanDao;
    }
}
