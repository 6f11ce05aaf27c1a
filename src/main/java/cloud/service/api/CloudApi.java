/*
 * Builds form-encoded POST requests for the cloud's remote endpoints: form joins key/value pairs
 * into a body, and post sends it to a path under the base URL with the caller's listener.
 */
package cloud.service.api;

import android.net.Uri;

import com.iote.service.bean.InfraredRemoteBean;

import cn.calvito.le_android_sdk.NET.api.ApiConfig;
import cn.calvito.le_android_sdk.NET.client.NetworkManager;
import cn.calvito.le_android_sdk.NET.client.callback.HttpResponseListener;
import cn.calvito.le_android_sdk.NET.http.entity.Request;

/** The cloud's remote calls: a new remote goes up; result is its cloud id (devId). */
public class CloudApi {
    static String form(String... kv) {
        StringBuilder b = new StringBuilder();
        // Reads the array as key, value pairs; an odd last key has no value and is dropped. Only
        // values are encoded, and a null one becomes empty: form("a", "x y", "b", null) gives
        // "a=x%20y&b=".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (b.length() > 0) {
                b.append('&');
            }
            b.append(kv[i]).append('=').append(Uri.encode(kv[i + 1] == null ? "" : kv[i + 1]));
        }
        return b.toString();
    }

    static void post(String path, String form, HttpResponseListener<?> callback) {
        Request request = new Request(ApiConfig.baseUrl() + path, Request.RequestMethod.POST);
        request.body = form;
        request.setCallback(callback);
        NetworkManager.getInstance().sendRequest(request);
    }

    public static void addInfraredRemote(String token, InfraredRemoteBean bean, HttpResponseListener<?> callback) {
        post("/remote/add", form("token", token, "gwId", bean.getGwId(), "name", bean.getName(),
                "typeId", bean.getTypeId(), "brandId", bean.getBrandId(), "modelId", bean.getModelId()), callback);
    }
}
