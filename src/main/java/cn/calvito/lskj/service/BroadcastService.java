/*
 * Handles widget requests that arrive as a start intent with an "action" extra. "action_refresh"
 * makes sure a gateway list is loaded and then syncs the scenes of the selected gateway.
 * "action_change_next" resyncs the gateway list and moves to the next gateway in rotation. Both
 * paths read and write the shared WidgetService.netGatewayList and WidgetService.currenPos, and
 * save the chosen gateway id in CacheManager under "widget_old_gateway_id". If the server sync
 * fails during a refresh, the cached login credentials are used to get a new access token.
 */
package cn.calvito.lskj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import base.lib.core.utils.JsonUtils;
import base.lib.common.utils.Logger;

import cn.calvito.le_android_sdk.NET.TokenRefresher;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.utils.GatewaySync;
import cn.calvito.lskj.utils.ResponseParser;
import cn.calvito.lskj.utils.WidgetUtils;
import cn.calvito.tools.CacheManager;

import cn.calvito.tools.ToastUtils;

public class BroadcastService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.log("- onDestroy:" + BroadcastService.class.getSimpleName());
        super.onDestroy();
    }

    @Override
    public void onStart(final Intent intent, int startId) {
        Logger.log("-" + BroadcastService.class.getSimpleName() + "- " + BroadcastService.class.getSimpleName() + " 启动了");
        // A null intent is only logged; an intent with no "action" extra, or an unrecognized one,
        // does nothing.
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if (action != null) {
                if (action.equals("action_refresh")) {
                    refreshSceneData();
                } else if (action.equals("action_change_next")) {
                    // changeNextGateway runs on both success and failure, so a failed sync still
                    // rotates through the list already held, or reports the empty state.
                    GatewaySync.syncGateways(new BaseHttpCallback() {
                        @Override
                        public void onSuccess(String str) {
                            Logger.log("获取网关成功");
                            changeNextGateway();
                        }

                        @Override
                        public void onError(AppException e) {
                            if (e != null) {
                                Logger.log("获取网关失败:" + e.getMessage());
                            }
                            changeNextGateway();
                        }
                    });
                }
            }
        } else {
            Logger.log("intent 为空");
        }
    }

    private void refreshSceneData() {
        Logger.log("refreshSceneData");
        // The server is contacted only when no gateways are held; a non-empty list goes straight
        // to selection with the existing entries.
        if (WidgetService.netGatewayList == null || WidgetService.netGatewayList.size() == 0) {
            //从服务器同步网关
            GatewaySync.syncGateways(new BaseHttpCallback() {
                @Override
                public void onSuccess(String str) {
                    Logger.log("获取网关成功");
                    selectGateway();
                }

                // On failure the token is refreshed with the saved user name and password, and
                // selectGateway is not called, so no scenes are synced in this pass.
                @Override
                public void onError(AppException e) {
                    //获取失败，网络问题或者token过期
                    String name = (String) CacheManager.getInstance().get("login_user_name", "String");
                    String pasd = (String) CacheManager.getInstance().get("login_password", "String");
                    refreshToken(name, pasd);
                }
            });
        } else {
            selectGateway();
        }
    }

    private void refreshToken(String userName, String passwd) {
        TokenRefresher tokenRefresher = new TokenRefresher();
        tokenRefresher.refresh(userName,passwd,new BaseHttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                cn.calvito.lskj.base.Error error = ResponseParser.parse(jsonString);
                if (error.isOk()) {
                    Logger.log("重新刷新token成功");
                    // The token is read from the "access_token" field of the same JSON and stored
                    // both in the running SDK application and in the cache under "login_token".
                    String token = (String) JsonUtils.parse(jsonString).get("access_token");
                    SdkApplication.getInstance().setToken(token);
                    CacheManager.getInstance().put("login_token", token);
                } else {
                    ToastUtils.show("刷新失败："+error.getMsg());
                }
            }

            @Override
            public void onError(AppException e) {
                ToastUtils.show("刷新失败："+e.getMessage());
            }
        });
    }

    private void changeNextGateway() {
        if (WidgetService.netGatewayList == null || WidgetService.netGatewayList.size() == 0) {
            // A non-empty token separates a logged-in account that has no gateways from a user who
            // is not logged in; in both cases the widget is redrawn afterwards.
            if (SdkApplication.getInstance().getToken() != null && !SdkApplication.getInstance().getToken().equals("")) {
                ToastUtils.show("无网关");
            } else {
                ToastUtils.show("未登录");
            }
            WidgetUtils.refreshWidgetAsync("changeNextGateway");
        } else {
            //更新位置下标
            WidgetService.currenPos = WidgetService.currenPos + 1 < WidgetService.netGatewayList.size() ? WidgetService.currenPos + 1 : 0;
            //保存选择的网关
            CacheManager.getInstance().put("widget_old_gateway_id", WidgetService.netGatewayList.get(WidgetService.currenPos).getId());
            // The index has just wrapped cyclically: with three gateways, position 2 becomes 0 and
            // position 0 becomes 1, and the newly chosen gateway's scenes are then synced.
            GatewaySync.syncGatewayScenes(WidgetService.netGatewayList.get(WidgetService.currenPos));
        }
    }

    private void selectGateway() {
        if (WidgetService.netGatewayList == null || WidgetService.netGatewayList.size() == 0) {
            return;
        }
        // A position of -1 (nothing chosen yet) or one past the end (for example 3 after the list
        // shrank to two entries) is replaced by the saved gateway's index, falling back to the
        // first entry when that lookup returns -1.
        if (WidgetService.currenPos == -1 || WidgetService.currenPos >= WidgetService.netGatewayList.size()) {
            //初始化下标
            WidgetService.currenPos = WidgetService.getOldWidgetGateway();
            if (WidgetService.currenPos == -1) {
                WidgetService.currenPos = 0;
            }
        }
        // The checks above keep currenPos inside the list's bounds, so this lookup always hits an
        // existing gateway.
        GatewaySync.syncScenes(WidgetService.netGatewayList.get(WidgetService.currenPos), true);
    }

}
