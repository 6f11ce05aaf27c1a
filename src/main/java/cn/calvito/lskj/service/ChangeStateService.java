/*
 * Carries out taps from widgets and notifications. A start intent with "isNotify" true toggles a
 * device button stored in the local database for the current gateway; any other intent turns a
 * scene on or off. A device tap made while no gateway is connected saves the intent, registers a
 * LAN data listener and scans for the gateway whose id is cached under "notify_curren_widget".
 * Once the hub reports that gateway as current, the saved intent is started again and takes the
 * same path. A scene tap that finds no gateway starts BroadcastService to reload gateway data,
 * unless "notify_widget_enable" is set.
 */
package cn.calvito.lskj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.calvito.le_android_sdk.LAN.callback.GatewayScanCallback;
import base.lib.common.utils.Logger;

import cn.calvito.le_android_sdk.LAN.LanDeviceController;
import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.LAN.LanStateHub;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.NotifyWidgetItemBean;
import cn.calvito.lskj.gen.NotifyWidgetItemBeanDao;
import cn.calvito.lskj.utils.ButtonStates;
import cn.calvito.lskj.utils.WidgetUtils;
import cn.calvito.tools.CacheManager;

import cn.calvito.tools.ToastUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChangeStateService extends Service {
    /**
     * Holds the device tap that arrived while disconnected, so the listener can replay it after
     * reconnecting.
     */
    private Intent notifyIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the hub from calling back into a destroyed service while a
        // reconnection scan is still pending.
        LanStateHub.getInstance(SdkApplication.getInstance()).unregister(notifyDataWatcher);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("ChangeStateService:onStartCommand");
        if (intent != null) {
            boolean isNofity = intent.getBooleanExtra("isNotify", false);
            Logger.log("ChangeStateService:onStartCommand:isNotify_" + isNofity);
            if (isNofity) {
                turnOnTarget(intent);
            } else {
                turnOnOffScene(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void turnOnTarget(Intent intent) {
        if (intent == null) {
            return;
        }
        // The id arrives as a string and is compared numerically with stored button ids, so it
        // must parse as an int.
        String targetId = intent.getStringExtra("TargetId");
        if (targetId == null) {
            return;
        }
        Logger.log("你点击了：" + targetId);
        boolean isHas = intent.getBooleanExtra("isHas", false);
        // Only taps flagged with "isHas" are acted on; others are logged and ignored.
        if (isHas) {
            if (SdkApplication.getInstance().currentGateway != null) {
                QueryBuilder<NotifyWidgetItemBean> queryBuilder = MyApplication.getInstance().getDaoSession().getNotifyWidgetItemBeanDao().queryBuilder();
                queryBuilder.where(NotifyWidgetItemBeanDao.Properties.GatewayId.eq(SdkApplication.getInstance().currentGateway.getId()));
                List<NotifyWidgetItemBean> items = queryBuilder.list();
                // Rows are filtered to the current gateway's id; if no row has the tapped button
                // id, the method returns without sending anything.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getButtonId() == Integer.parseInt(targetId)) {
                        //有对应的id
                        openTarget(items.get(i));
                        return;
                    }
                }
            } else {
                ToastUtils.show("网关已断开,正在尝试重连...");
                notifyIntent = intent;
                LanStateHub.getInstance(SdkApplication.getInstance()).register(notifyDataWatcher);
                // This flag makes the listener replay the intent only for a reconnection started
                // here.
                isReConnection = true;
                LanManager.getInstance().scanGateways(new GatewayScanCallback() {
                    @Override
                    public void onGatewaysFound(ArrayList<GatewayInfo> all, ArrayList<GatewayInfo> local, ArrayList<GatewayInfo> remote) {
                        String tempId = CacheManager.getInstance().getString("notify_curren_widget");
                        boolean isHas = false;
                        // A cached id of "unKown" skips the search, which then ends with the
                        // failure toast and the listener being removed.
                        if (!tempId.equals("unKown")) {
                            for (int i = 0; i < all.size(); i++) {
                                if (all.get(i).getId().equals(tempId)) {
                                    LanStateHub.getInstance(SdkApplication.getInstance()).setGateway(all.get(i));
                                    isHas = true;
                                    break;
                                }
                            }
                        }
                        if (!isHas) {
                            ToastUtils.show("尝试失败，无法找到网关");
                            LanStateHub.getInstance(SdkApplication.getInstance()).unregister(notifyDataWatcher);
                        }
                    }
                }, false);
            }
            return;
        } else {
            Logger.log("没有该条目数据，被我忽略了：" + targetId);
        }
    }

    /**
     * Static, so the flag is shared by every instance of this service.
     */
    private static boolean isReConnection = false;
    private LanDataListener notifyDataWatcher = new LanDataListener() {
        @Override
        public void onDataReceived(Object data, int fun) {
            //获取到了网关信息
            if (fun == 995) {
                // On this callback code the listener checks that the hub's current gateway is the
                // one cached for the notification, and only then replays the saved intent. It
                // unregisters itself either way, so each registration replays at most once.
                String tempId = CacheManager.getInstance().getString("notify_curren_widget");
                if (SdkApplication.getInstance().currentGateway != null && SdkApplication.getInstance().currentGateway.getId().equals(tempId) && isReConnection) {
                    isReConnection = false;
                    if (notifyIntent != null) {
                        startService(notifyIntent);
                    }
                }
                LanStateHub.getInstance(SdkApplication.getInstance()).unregister(notifyDataWatcher);
            }
        }
    };

    private void openTarget(NotifyWidgetItemBean bean) {
        String type = bean.getType();
        // A type of "00" is sent as "0"; every other type passes through unchanged.
        if (type.equals("00")) {
            type = "0";
        }
        String cmdStr;
        // The stored state for this button picks which of two command strings is sent and is then
        // inverted, so taps alternate between the two. The button id is used directly as an index
        // into ButtonStates.states.
        if (ButtonStates.states[bean.getButtonId()]) {
            cmdStr = "01XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";
            ButtonStates.states[bean.getButtonId()] = false;
        } else {
            cmdStr = "02XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";
            ButtonStates.states[bean.getButtonId()] = true;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setSn(bean.getSn());
        deviceInfo.setType(type);

        LanDeviceController.getInstance().sendCommand(deviceInfo, cmdStr);
        ButtonStates.save();
    }

    private static Intent widgetIntent;

    private void turnOnOffScene(Intent intent) {
        if (intent == null) {
            return;
        }
        Logger.log("-------------------情景start--------------------");
        String sceneNum = intent.getStringExtra("SenceNum");
        Boolean turnOnOff = intent.getBooleanExtra("turnOnOff", false);
        if (sceneNum == null) {
            return;
        }
        Logger.log("-------情景:" + sceneNum + "_" + turnOnOff);
        widgetIntent = intent;
        try {
            // WidgetService is reached by name and its no-argument getCurrenGateway is invoked
            // with a null receiver, which only works because that method is static. Any reflection
            // failure is printed and ends the request.
            Class<?> sclass = Class.forName("cn.calvito.lskj.service.WidgetService");
            Method getGatewayMethod = sclass.getMethod("getCurrenGateway");
            Object gateway = getGatewayMethod.invoke(null);
            if (gateway != null) {
                GatewayInfo gatewayInfo = (GatewayInfo) gateway;
                // The extra holds the scene's current state: true means it is on, so it is turned
                // off, and the widget is updated with the inverse, false in that case.
                if (turnOnOff) {
                    Logger.log("要关：" + sceneNum);
                    LanManager.getInstance().turnOffScene(gatewayInfo, sceneNum);
                } else {
                    Logger.log("要开：" + sceneNum);
                    LanManager.getInstance().turnOnScene(gatewayInfo, sceneNum);
                }
                WidgetUtils.updateWidget(sceneNum, !turnOnOff);
                return;
            } else {
                ToastUtils.show("网关数据错误，请刷新后再试一次");
                // When this flag is true the toast is the only response; otherwise control falls
                // through to request a gateway refresh.
                if (CacheManager.getInstance().getBoolean("notify_widget_enable")) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // BroadcastService is started with "action_refresh", which reloads the gateway list
            // and syncs scenes so that a later tap can find a gateway. Failures to start it are
            // ignored.
            Class<?> broadCast = Class.forName("cn.calvito.lskj.service.BroadcastService");
            Intent refreshIntent = new Intent(SdkApplication.getInstance(), broadCast);
            refreshIntent.putExtra("action", "action_refresh");
            SdkApplication.getInstance().startService(refreshIntent);
        } catch (Exception e) {
        }

    }
}
