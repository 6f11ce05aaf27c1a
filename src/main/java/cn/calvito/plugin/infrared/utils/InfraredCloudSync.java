/*
 * Reconciles the infrared remote controllers stored locally for one gateway with the list returned
 * by the cloud. syncRemotes is the entry point. It caches the cloud list, copies cloud device ids
 * onto matching local remotes that have none, and starts syncToCloud, which uploads the rest on a
 * background executor. It then calls restoreRemotesFromCloud, which inserts cloud remotes whose
 * device id is absent locally. An empty device id marks a remote as not yet in the cloud.
 */
package cn.calvito.plugin.infrared.utils;

import android.text.TextUtils;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.common.utils.Logger;

import cloud.service.api.CloudApi;

import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.gen.DbRemoteControllerDao;

import com.iote.domain.ResponseMessage;
import com.iote.service.bean.InfrareListBean;
import com.iote.service.bean.InfraredRemoteBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红外及云端的同步通用Utils<br>
 * 该utils均不包含UI操作
 */
public class InfraredCloudSync {

    /*
    * 同步数据前的所有要同步云端的数据
    * */
    public static HashMap<String, List<InfrareListBean.ResultBean>> resultCache = new HashMap<>();

    public static synchronized void uploadRemote(InfraredRemoteBean bean, final JsonCallback callback) {
        // Sends the current session token from SdkApplication, and the result arrives through the
        // callback.
        CloudApi.addInfraredRemote(SdkApplication.instance.getToken(), bean, callback);
    }

    public static synchronized void syncToCloud(final String gwId) {
        // Only the scheduling happens under the class lock. The query and the uploads run later on
        // the executor thread, so syncToCloud returns before any upload starts.
        InfrareCenter.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                org.greenrobot.greendao.query.QueryBuilder<DbRemoteController> qb = InfrareDbCenter
                        .getInstance().getDaoSession().getDbRemoteControllerDao()
                        .queryBuilder();

                qb.where(DbRemoteControllerDao.Properties.ParentId.eq(gwId));

                final List<DbRemoteController> controllerList = qb.list();

                for (int i = 0; i < controllerList.size(); i++) {
                    final DbRemoteController controller = controllerList.get(i);
                    // Skips remotes that already have a device id, and those whose type, model and
                    // brand ids are all "-3". The latter are never uploaded.
                    if (TextUtils.isEmpty(controller.getDevId())
                            && !(controller.getTypeId().equals("-3") && controller.getModelId().equals("-3") && controller.getBrandId().equals("-3"))) {// 说明没在云端同步
                        Logger.log("[InfraredAndCloudSyncUtils syncToCloud] 未被云端同步的遥控器:" + controller.getName() + "-----" + controller.getParentId());
                        InfraredRemoteBean bean = new InfraredRemoteBean();
                        bean.setGwId(controller.getParentId());
                        bean.setName(controller.getName());
                        bean.setTypeId(controller.getTypeId());
                        bean.setBrandId(controller.getBrandId());
                        bean.setModelId(controller.getModelId());
                        // Callbacks can arrive after the loop has moved on. On success the server
                        // result becomes the device id and the row is saved. A failure leaves the
                        // id empty, so a later syncToCloud picks the remote up again.
                        uploadRemote(bean, new JsonCallback<ResponseMessage>() {
                            @Override
                            public void onSuccess(ResponseMessage message) {
                                if (message.isSuccess()) {
                                    controller.setDevId((String) message.getResult());
                                    InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao()
                                            .insertOrReplace(controller);
                                }
                            }

                            @Override
                            public void onFailure(AppException appException) {

                            }
                        });
                        try {
                            // Only remotes that were actually uploaded trigger the pause, so n
                            // unsynced remotes keep the executor thread busy for at least n × 0.8
                            // s.
                            Thread.sleep(800L);//每次延迟800ms上传一次
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /*
    * 只处理对应网关ID(即父ID)下的遥控器
    * 从云端获取的遥控器本地都没有,就恢复过来
    * */
    private static synchronized void restoreRemotesFromCloud(String gwId, List<InfrareListBean.ResultBean> data) {
        //本地已有云端设备ID的遥控器
        List<String> localNotSyncDevId = new ArrayList<>();
        // Gathers the non-empty device ids of the local remotes under this gateway, because cloud
        // records are matched by device id only.
        org.greenrobot.greendao.query.QueryBuilder<DbRemoteController> qb = InfrareDbCenter
                .getInstance().getDaoSession().getDbRemoteControllerDao()
                .queryBuilder();
        qb.where(DbRemoteControllerDao.Properties.ParentId.eq(gwId));
        List<DbRemoteController> dbData = qb.list();
        for (DbRemoteController controller : dbData) {
            if (!TextUtils.isEmpty(controller.getDevId())) {
                localNotSyncDevId.add(controller.getDevId());
            }
        }

        //把云端的遥控器恢复过来
        for (InfrareListBean.ResultBean bean : data) {
            // A cloud remote whose device id is not found locally becomes a new row with no local
            // id. Its parent id comes from the cloud record, not from gwId.
            if (!localNotSyncDevId.contains(bean.getDevId())) {
                Logger.log("[InfraredAndCloudSyncUtils restoreRemotByCloud] 本地没有这个遥控器:" + bean.getName());
                DbRemoteController controller = new DbRemoteController();
                controller.setParentId(bean.getGwId());
                controller.setDevId(bean.getDevId());
                controller.setName(bean.getName());
                if (bean.getTypeId().equals("49152"))
                    controller.setIsAir(true);
                else {
                    controller.setIsAir(false);
                }
                controller.setTypeId(bean.getTypeId());
                controller.setBrandId(bean.getBrandId());
                controller.setModelId(bean.getModelId());
                InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().insertOrReplace(controller);
            }
        }
    }

    public static synchronized void syncRemotes(String parentId, List<DbRemoteController> localData,
                                                List<InfrareListBean.ResultBean> cloudData) {

        Logger.log("[InfraredAndCloudSyncUtils syncRemote] " + parentId);
        // The cloud list is cached under the gateway id first, replacing any earlier list for that
        // gateway.
        InfraredCloudSync.resultCache.put(parentId, cloudData);

        // Copying leaves the caller's list object untouched, but the entities inside are the same
        // objects, and any match below gets its device id set.
        localData = new ArrayList<>(localData);
        for (InfrareListBean.ResultBean bean : cloudData) {
            for (int i = 0; i < localData.size(); i++) {
                DbRemoteController remote = localData.get(i);
                // A match needs an empty local device id and equal name, type, brand and model.
                // The break gives each cloud record to the first matching remote only. Once a
                // remote has an id, later cloud records and syncToCloud both skip it.
                if (TextUtils.isEmpty(remote.getDevId()) &&
                        (bean.getName().equals(remote.getName())
                                && bean.getTypeId().equals(remote.getTypeId())
                                && bean.getBrandId().equals(remote.getBrandId())
                                && bean.getModelId().equals(remote.getModelId())
                        )) {
                    remote.setDevId(bean.getDevId());
                    InfrareDbCenter.getInstance().getDaoSession()
                            .getDbRemoteControllerDao().insertOrReplace(remote);
                    break;
                }
            }
        }

        // Ids are copied and saved before this point, so syncToCloud does not upload remotes the
        // cloud already has, and restoreRemotesFromCloud treats them as present.
        syncToCloud(parentId);  //将没有同步到云端的同步到云端
        restoreRemotesFromCloud(parentId, cloudData);  //将云端的遥控器恢复到本地
        // Listeners are notified after the restore, while uploads started by syncToCloud may still
        // be running.
        InfrareCenter.getInstance().notifyDataChanged("", 100);
    }


}
