/*
 * Lazily creates one shared holder for the greenDAO session of the "module-infrared.db" database.
 * init must be called with a Context first, because only init opens the database and creates the
 * session. Until then, or if opening throws, getDaoSession returns null.
 */
package cn.calvito.plugin.infrared.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.gen.DaoMaster;
import cn.calvito.plugin.infrared.gen.DaoSession;

import java.util.List;

public class InfrareDbCenter {

    private static InfrareDbCenter instance;
    private DaoSession daoSession;

    private InfrareDbCenter() {
    }

    public static InfrareDbCenter getInstance() {
        if (instance == null) {
            instance = new InfrareDbCenter();
        }
        return instance;
    }

    /**
     * 清空所有遥控器的设备ID并保存，使其变为本地遥控器
     */
    public static void makeAllRemoteToLocal() {
        // Each controller's device id is set to an empty string and the row is saved again.
        // InfraredCloudSync.syncToCloud treats an empty device id as a remote that has not yet
        // been uploaded.
        org.greenrobot.greendao.AbstractDao<DbRemoteController, Long>
                infrared = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao();
        List<DbRemoteController> allController = infrared.loadAll();
        for (DbRemoteController controller : allController) {
            controller.setDevId("");
            infrared.insertOrReplace(controller);
        }
    }

    private void setMyDataBase(Context context) {
        try {
            SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, "module-infrared.db",
                    null).getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        } catch (Exception e) {
            // A failure is only printed, and daoSession keeps its previous value.
            e.printStackTrace();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void init(Context context) {
        setMyDataBase(context);
    }

}
