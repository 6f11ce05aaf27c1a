/*
 * Lists and deletes a gateway's remotes in the cloud, reusing CloudApi's form builder and POST
 * helper.
 */
package cloud.service.api;

import com.iote.service.bean.InfraredRemoteBean;

import cn.calvito.le_android_sdk.NET.client.callback.HttpResponseListener;

/** The cloud's remote list and delete. */
public class ControlCenter {
    /** The remotes kept for one gateway. */
    public static void querAllRemotes(String gwId, String token, HttpResponseListener<?> callback) {
        CloudApi.post("/remote/list", CloudApi.form("token", token, "gwId", gwId), callback);
    }

    public static void deleteRemoteFromCloud(String token, InfraredRemoteBean bean, HttpResponseListener<?> callback) {
        // Names the remote by the bean's gateway id and its devId; a null one is sent as an empty
        // value.
        CloudApi.post("/remote/delete", CloudApi.form("token", token, "gwId", bean.getGwId(), "devId", bean.getDevId()), callback);
    }
}
