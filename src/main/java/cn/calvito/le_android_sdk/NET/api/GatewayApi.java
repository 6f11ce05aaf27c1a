/*
 * Wraps the cloud's gateway endpoints: each public call builds its URL or form and hands it to get
 * or post, which wrap it in a Request and queue it on NetworkManager, so the caller's listener
 * gets the answer on the main thread. refresh and refreshBind are the calls that act on the answer
 * themselves, writing bind state, status and mode into the gateways InfrareCenter holds. refresh
 * also adds and removes entries, then notifies listeners once with data code 2.
 */
package cn.calvito.le_android_sdk.NET.api;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.NET.client.NetworkManager;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.client.callback.HttpResponseListener;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/**
 * The cloud's gateway calls. Answers are {"success":..,"errorCode":..,"result":..}.
 */
public class GatewayApi {
    /**
     * Pairs of name and value become Uri-encoded query parameters; an odd last name is dropped and
     * a null value is sent empty.
     */
    static String url(String path, String... params) {
        Uri.Builder b = Uri.parse(ApiConfig.baseUrl() + path).buildUpon();
        for (int i = 0; i + 1 < params.length; i += 2) {
            b.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        return b.build().toString();
    }

    static void get(String url, HttpResponseListener<?> callback) {
        Request request = new Request(url, Request.RequestMethod.GET);
        request.setCallback(callback);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * The form is sent as given, so callers encode each value themselves, as unbindGateway does
     * with Uri.encode.
     */
    static void post(String url, String form, HttpResponseListener<?> callback) {
        Request request = new Request(url, Request.RequestMethod.POST);
        request.body = form;
        request.setCallback(callback);
        NetworkManager.getInstance().sendRequest(request);
    }

    /** The users who may use the gateway, with their rights. */
    public static void queryGatewayMember(String gwId, String token, BaseHttpCallback callback) {
        get(url("/gateway/members", "gwId", gwId, "token", token), callback);
    }

    public static void unbindGateway(String gwId, String token, BaseHttpCallback callback) {
        post(url("/gateway/unbind"), "gwId=" + Uri.encode(gwId) + "&token=" + Uri.encode(token), callback);
    }

    /** Claims a member's access to the gateway with a share code (the new QR protocol). */
    public static void requestAccess(String gwId, String shareCode, String token, BaseHttpCallback callback) {
        get(url("/gateway/access", "gwId", gwId, "result", shareCode, "token", token), callback);
    }

    /** result: whether the gateway is still bound to an account. */
    public static void queryBindState(String token, String gwId, BaseHttpCallback callback) {
        get(url("/gateway/bindState", "gwId", gwId, "token", token), callback);
    }

    /** Reads one gateway's bind state from the cloud when its session opens, as refresh does for the list. */
    public static void refreshBind(final InfrareInfo info) {
        String token = SdkApplication.getInstance() == null ? "" : SdkApplication.getInstance().getToken();
        queryBindState(token, info.getId(), new BaseHttpCallback() {
            @Override
            public void onSuccess(String body) {
                JsonObject answer = new Gson().fromJson(body, JsonObject.class);
                // A failed or unsuccessful answer leaves the gateway's bind and mode unchanged,
                // and with no onFailure override a network error goes to BaseHttpCallback's empty
                // onError.
                if (answer != null && answer.has("success") && answer.get("success").getAsBoolean()) {
                    info.setBind(answer.get("result").getAsBoolean());
                    // Bound gives MODE_BOTH; unbound gives MODE_LAN.
                    info.setMode(info.isBind() ? GatewayInfo.MODE_BOTH : GatewayInfo.MODE_LAN);
                }
            }
        });
    }

    /** The signed-in user's gateways. */
    public static void getGatewayList(String token, BaseHttpCallback callback) {
        get(url("/gateway/list", "token", token), callback);
    }

    /**
     * Reads the user's gateways from the cloud into InfrareCenter: a listed gateway is bound
     * (mode 3 when also on the LAN, 2 when known only to the cloud); a gateway on the LAN that the
     * list lacks is unbound (mode 1); a cloud-only gateway that the list lacks is dropped.
     */
    public static void refresh() {
        String token = SdkApplication.getInstance() == null ? "" : SdkApplication.getInstance().getToken();
        getGatewayList(token, new BaseHttpCallback() {
            @Override
            public void onSuccess(String body) {
                JsonObject answer = new Gson().fromJson(body, JsonObject.class);
                if (answer == null || !answer.has("success") || !answer.get("success").getAsBoolean()) {
                    return;
                }
                // Cloud entries are keyed by gwId, and a later duplicate id replaces an earlier
                // one. Entries are removed as they match known gateways, so whatever remains
                // afterwards is a gateway the cloud lists but InfrareCenter does not hold.
                Map<String, JsonObject> cloud = new HashMap<>();
                JsonArray list = answer.getAsJsonArray("result");
                for (JsonElement e : list) {
                    JsonObject o = e.getAsJsonObject();
                    cloud.put(o.get("gwId").getAsString(), o);
                }
                InfrareCenter center = InfrareCenter.getInstance();
                for (InfrareInfo info : center.getInfrareList()) {
                    JsonObject o = cloud.remove(info.getId());
                    boolean lan = center.isConnected(info);
                    // Cases: listed and connected gives MODE_BOTH; listed and not connected gives
                    // MODE_REMOTE; unlisted but connected gives MODE_LAN with bind false;
                    // unlisted, not connected and already MODE_REMOTE is deleted. An unlisted,
                    // unconnected gateway in another mode stays, as unbound MODE_LAN.
                    if (o == null && !lan && info.getMode() == GatewayInfo.MODE_REMOTE) {
                        center.deleteInfrare(info.getId());
                        continue;
                    }
                    info.setBind(o != null);
                    if (o != null) {
                        // Status is refreshed only from a cloud entry, and a missing status field
                        // reads as "0".
                        info.setStatus(o.has("status") ? o.get("status").getAsString() : "0");
                    }
                    info.setMode(o == null ? GatewayInfo.MODE_LAN : lan ? GatewayInfo.MODE_BOTH : GatewayInfo.MODE_REMOTE);
                }
                for (JsonObject o : cloud.values()) {
                    // A gateway that only the cloud lists gets a new entry: the title falls back
                    // to the id, status and rightFlag fall back to "0", hasPower and bind are set
                    // true, and the mode is MODE_REMOTE.
                    InfrareInfo info = new InfrareInfo();
                    info.setId(o.get("gwId").getAsString());
                    info.setTitle(o.has("name") ? o.get("name").getAsString() : info.getId());
                    info.setStatus(o.has("status") ? o.get("status").getAsString() : "0");
                    info.setBind(true);
                    info.setHasPower(true);
                    info.setRight_flag(o.has("rightFlag") ? o.get("rightFlag").getAsString() : "0");
                    info.setMode(GatewayInfo.MODE_REMOTE);
                    center.getInfrareMap().put(info.getId(), info);
                }
                // One notice after all updates and additions, with data code 2 (gateway list
                // changed) and no data.
                center.notifyDataChanged(null, 2);
            }
        });
    }
}
