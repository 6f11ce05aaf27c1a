/*
 * Keeps the widget's shared gateway and scene lists in WidgetService in step with the server.
 * syncGateways reads the cached login, fetches the gateway list, marks each entry and stores it in
 * WidgetService.netGatewayList, then reports to an optional listener. syncScenes fetches one
 * gateway's scenes, keeps the low-numbered ones, stores them in WidgetService.netSceneList and
 * asks the widget to redraw. Both read the token from CacheManager and push it into SdkApplication
 * before calling Net_GatewayManager, and a failed request empties both lists. syncScenes looks up
 * the gateway's position in netGatewayList, so it expects syncGateways to have filled that list
 * first.
 */
package cn.calvito.lskj.utils;

import android.text.TextUtils;

import cn.calvito.le_android_sdk.NET.Net_GatewayManager;
import cn.calvito.le_android_sdk.NET.client.callback.HttpResponseListener;
import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.le_android_sdk.entity.SceneInfoNet;
import cn.calvito.lskj.service.WidgetService;
import cn.calvito.tools.CacheManager;

import cn.calvito.tools.ToastUtils;

import java.util.ArrayList;

import base.lib.common.utils.Logger;

public class GatewaySync {
    /**
     * 获取网关列表
     */
    public static void syncGateways(final HttpResponseListener callback) {
        // A missing or "unKown" user name counts as logged out, so the token is wiped in memory
        // and in the cache and both widget lists are emptied; execution still goes on to the token
        // check below.
        String user = CacheManager.getInstance().getString("login_user_name");
        if (TextUtils.isEmpty(user) || user.equals("unKown")) {
            Logger.log("被我return了 getNetGateway");
            SdkApplication.getInstance().setToken("");
            CacheManager.getInstance().remove("login_token");
            if (WidgetService.netGatewayList != null) {
                WidgetService.netGatewayList.clear();
            }
            if (WidgetService.netSceneList != null) {
                WidgetService.netSceneList.clear();
            }
        }
        // The token is read after the possible removal above, so the check below sees whatever the
        // cache yields for the removed key.
        String token = CacheManager.getInstance().getString("login_token");
        if (!token.equals("unKown")) {
            SdkApplication.getInstance().setToken(token);
            Net_GatewayManager.getGatewayList(new JsonCallback<ArrayList<GatewayInfo>>() {
                @Override
                public void onFailure(AppException e) {
                    Logger.log("getNetGateway 失败：" + e.getMessage());
                    if (WidgetService.netGatewayList != null && WidgetService.netGatewayList.size() != 0) {
                        WidgetService.netGatewayList.clear();
                    }
                    // The widget refresh depends on the scene list having had entries, so clearing
                    // a non-empty gateway list on its own triggers no redraw.
                    if (WidgetService.netSceneList != null && WidgetService.netSceneList.size() != 0) {
                        WidgetService.netSceneList.clear();
                        WidgetUtils.refreshWidgetAsync("getNetGateway");
                    }
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onSuccess(ArrayList<GatewayInfo> gatewayInfos) {
                    Logger.log("getNetGateway 成功:" + gatewayInfos.size());
                    for (GatewayInfo gatewayInfo : gatewayInfos) {
                        // Every fetched gateway gets mode 2 before the list replaces
                        // netGatewayList wholesale; the listener gets the fixed string
                        // "onSuccess", not the data.
                        gatewayInfo.setMode(2);
                    }
                    WidgetService.netGatewayList = gatewayInfos;
                    if (callback != null) {
                        callback.onSuccess("onSuccess");
                    }
                }
            });
        } else {
            Logger.log("token:为空");
            if (callback != null) {
                // The listener receives null instead of an AppException here, so its onFailure
                // must tolerate a null argument.
                callback.onFailure(null);
            }

        }
    }

    public static void syncGatewayScenes(GatewayInfo gatewayInfo) {
        syncScenes(gatewayInfo, false);
    }

    /**
     * showToast only adds a confirmation toast after a successful refresh; syncGatewayScenes is
     * the silent variant.
     */
    public static void syncScenes(final GatewayInfo gatewayInfo, final boolean showToast) {
        Logger.log(("getNetScenes"));
        String token = CacheManager.getInstance().getString("login_token");
        SdkApplication.getInstance().setToken(token);
        // Unlike syncGateways, this pushes the token into SdkApplication before the check, even
        // when it is "unKown".
        if (!token.equals("unKown")) {
            Net_GatewayManager.getSceneList(gatewayInfo.getId(), new JsonCallback<ArrayList<SceneInfoNet>>() {
                @Override
                public void onFailure(AppException e) {
                    Logger.log("getNetScenes 失败：" + e.getMessage());
                    // A failed scene fetch clears the gateway list too, just as a failed gateway
                    // fetch does.
                    if (WidgetService.netGatewayList != null && WidgetService.netGatewayList.size() != 0) {
                        WidgetService.netGatewayList.clear();
                    }
                    if (WidgetService.netSceneList != null && WidgetService.netSceneList.size() != 0) {
                        WidgetService.netSceneList.clear();
                        WidgetUtils.refreshWidgetAsync("getNetGateway");
                    }
                }

                @Override
                public void onSuccess(ArrayList<SceneInfoNet> sceneInfoNets) {
                    // The gateway id is stored under widget_old_gateway_id only once its scenes
                    // have arrived.
                    CacheManager.getInstance().put("widget_old_gateway_id", (Object) gatewayInfo.getId());
                    ArrayList<SceneInfo> sceneInfos = new ArrayList<>();
                    for (SceneInfoNet sceneInfoNet : sceneInfoNets) {
                        try {
                            // only scene ids up to 0x20 are shown in the widget
                            int val = Integer.parseInt(sceneInfoNet.getScene_id(), 16);
                            // For example, id "1F" parses to 31 and is kept, while "21" gives 33
                            // and is dropped; an id that is not hex makes parseInt throw, and the
                            // empty catch drops just that scene.
                            if (val <= 32) {
                                sceneInfos.add(sceneInfoNet.getSceneInfo());
                            }
                        } catch (Exception e) {

                        }
                    }
                    WidgetService.netSceneList = sceneInfos;
                    // indexOf relies on GatewayInfo.equals and yields -1 when the gateway is not
                    // in netGatewayList, for example after a failure has cleared it.
                    WidgetService.currenPos = WidgetService.netGatewayList.indexOf(gatewayInfo);
                    WidgetUtils.refreshWidgetAsync("WidgetDataUtils");
                    Logger.log("getNetScenes 成功:" + sceneInfos.size());
                    if (showToast) {
                        ToastUtils.show("已刷新");
                    }
                }
            });
        } else {
            Logger.log("token:为空");
        }
    }
}
