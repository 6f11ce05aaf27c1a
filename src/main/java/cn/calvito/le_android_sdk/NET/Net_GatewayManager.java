/*
 * Builds cloud GET URLs that carry the signed-in user's token and sends them through
 * NetworkManager, wrapping the caller's JsonCallback in a listener that checks the cloud's
 * envelope first. The wrapper's parse runs on OkHttp's thread: it throws with the error code when
 * success is not true, and otherwise turns the result element back into text for the JsonCallback
 * to read as its own type. NetworkManager then posts onSuccess or onFailure to the main thread,
 * and the wrapper forwards them.
 */
package cn.calvito.le_android_sdk.NET;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import cn.calvito.le_android_sdk.NET.api.ApiConfig;
import cn.calvito.le_android_sdk.NET.client.NetworkManager;
import cn.calvito.le_android_sdk.NET.client.callback.HttpResponseListener;
import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.SceneInfoNet;

/**
 * The signed-in user's gateways and a gateway's scenes as the cloud keeps them. The cloud answers
 * {"success":..,"errorCode":..,"result":..}; the callback gets the result read as its type, or a
 * failure carrying the error code.
 */
public class Net_GatewayManager {
    public static void getGatewayList(JsonCallback<ArrayList<GatewayInfo>> callback) {
        get(url("/gateway/all", "token", token()), callback);
    }

    public static void getSceneList(String gwId, JsonCallback<ArrayList<SceneInfoNet>> callback) {
        get(url("/scene/list", "gwId", gwId, "token", token()), callback);
    }

    /**
     * With no application object yet, the token is "" and the query still goes out with an empty
     * token.
     */
    private static String token() {
        return SdkApplication.getInstance() == null ? "" : SdkApplication.getInstance().getToken();
    }

    static String url(String path, String... params) {
        Uri.Builder b = Uri.parse(ApiConfig.baseUrl() + path).buildUpon();
        // Parameters come as name, value pairs, and a trailing name with no value is skipped, e.g.
        // ("gwId","g1","token") adds only gwId=g1; a null value is sent as an empty parameter.
        for (int i = 0; i + 1 < params.length; i += 2) {
            b.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        return b.build().toString();
    }

    private static <T> void get(String url, final JsonCallback<T> callback) {
        Request request = new Request(url, Request.RequestMethod.GET);
        request.setCallback(new HttpResponseListener<T>() {
            @Override
            public T parse(String body) throws Exception {
                JsonObject answer = new Gson().fromJson(body, JsonObject.class);
                if (answer == null || !answer.has("success") || !answer.get("success").getAsBoolean()) {
                    JsonElement code = answer == null ? null : answer.get("errorCode");
                    // NetworkManager.deliver turns this exception into an AppException with code
                    // -2, so the cloud's error code reaches onFailure as its message.
                    throw new Exception(code == null || code.isJsonNull() ? "no answer" : code.getAsString());
                }
                // String.valueOf turns a missing result into the text "null", which Gson reads
                // back as null for the callback.
                return callback.parse(String.valueOf(answer.get("result")));
            }

            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onFailure(e);
            }
        });
        NetworkManager.getInstance().sendRequest(request);
    }
}
