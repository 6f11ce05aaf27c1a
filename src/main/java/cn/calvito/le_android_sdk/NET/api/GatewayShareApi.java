/*
 * Fetches a gateway's share info through GatewayApi's get and reduces the answer to two outcomes:
 * success receives the response text and fail receives a reason.
 */
package cn.calvito.le_android_sdk.NET.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;

/**
 * Asks the cloud for a share of a gateway: a JSON object another phone scans to ask for access.
 */
public class GatewayShareApi {
    public interface ShareCallback {
        void fail(String msg);

        void success(String json);
    }

    public static void getShareInfo(String token, String gwId, final ShareCallback callback) {
        GatewayApi.get(GatewayApi.url("/gateway/share", "gwId", gwId, "token", token), new BaseHttpCallback() {
            @Override
            public void onSuccess(String body) {
                JsonObject answer = new Gson().fromJson(body, JsonObject.class);
                if (answer == null || !answer.has("success") || !answer.get("success").getAsBoolean()) {
                    // The reason is the cloud's errorCode when the answer has one, otherwise the
                    // raw body.
                    callback.fail(answer != null && answer.has("errorCode") ? answer.get("errorCode").getAsString() : body);
                    return;
                }
                // success receives the full envelope, not just result, so the caller reads result
                // itself.
                callback.success(body);
            }

            @Override
            public void onFailure(AppException e) {
                // Network errors and non-2xx answers arrive here, with the exception message as
                // the reason.
                callback.fail(e.getMessage());
            }
        });
    }
}
