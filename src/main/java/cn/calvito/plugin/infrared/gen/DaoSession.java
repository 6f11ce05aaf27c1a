/*
 * Binds the two table DAOs to one database connection for greenDAO. The constructor copies each
 * DaoConfig registered in DaoMaster's map and gives the copy its own identity scope. It then
 * builds the DAO on that copy and registers it by entity class. The getters therefore return DAOs
 * that share this session's cache.
 */
package cn.calvito.plugin.infrared.gen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.bean.DbRemoteKey;

/** The session of module-infrared.db: one DAO per table. */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig dbRemoteControllerDaoConfig;
    private final DaoConfig dbRemoteKeyDaoConfig;
    private final DbRemoteControllerDao dbRemoteControllerDao;
    private final DbRemoteKeyDao dbRemoteKeyDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so this session's identity scope stays apart from those of other sessions made
        // from the same DaoMaster.
        dbRemoteControllerDaoConfig = daoConfigMap.get(DbRemoteControllerDao.class).clone();
        dbRemoteControllerDaoConfig.initIdentityScope(type);
        dbRemoteKeyDaoConfig = daoConfigMap.get(DbRemoteKeyDao.class).clone();
        dbRemoteKeyDaoConfig.initIdentityScope(type);
        dbRemoteControllerDao = new DbRemoteControllerDao(dbRemoteControllerDaoConfig, this);
        dbRemoteKeyDao = new DbRemoteKeyDao(dbRemoteKeyDaoConfig, this);
        // Registering by entity class lets the session's generic insert, load and delete calls
        // find the right DAO.
        registerDao(DbRemoteController.class, dbRemoteControllerDao);
        registerDao(DbRemoteKey.class, dbRemoteKeyDao);
    }

    public DbRemoteControllerDao getDbRemoteControllerDao() {
        return dbRemoteControllerDao;
    }

    public DbRemoteKeyDao getDbRemoteKeyDao() {
        return dbRemoteKeyDao;
    }
}
