/*
 * Turns a sensor's status report into a stored security record and, when the device is armed, an
 * alarm. recordAlarm matches the device's type and status against a lazily built table of
 * AlarmType entries and builds a message from the device name, area and push text. Then, depending
 * on the device's mode, it either takes the device's command out of SecurityQueue, or queues it,
 * saves the record through the DAO and raises an event with optional speech. The table, the
 * isAlarming flag and SecurityQueue are static shared state.
 */
package cn.calvito.lskj.utils;

import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.base.SecurityRecordBean;
import cn.calvito.tools.CacheManager;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.base.common.util.IpUtils;
import lib.base.common.utils.SecurityQueue;
import lib.base.common.utils.SecurityQueue.SecurityCommand;

public class SecurityAlarmHelper {

    /**
     * Describes one alarm kind: the device type and status code to match, a display name, the
     * CacheManager switch key, and the text appended to the message.
     */
    static class AlarmType {
        String type, status, name, key, pushText;

        public AlarmType(String type, String status, String name, String key, String pushText) {
            this.type = type;
            this.status = status;
            this.name = name;
            this.key = key;
            this.pushText = pushText;
        }

        /**
         * The switch is read from the cache on each call, so toggling it takes effect on the next
         * alarm.
         */
        public boolean isSwitchOn() {
            return CacheManager.getInstance().getBoolean(key);
        }
    }

    private static List<AlarmType> alarmTypes;

    /**
     * Holds five entries, all for type "C0", with statuses 01, 02, 04, 05 and 06; the names and
     * texts are resolved from string resources on the first recordAlarm.
     */
    private static void initAlarmTypes() {
        alarmTypes = new ArrayList<>();
        alarmTypes.add(new AlarmType("C0", "01", SdkApplication.getInstance().getString(R.string.door_magnetic_sensor), "switch_door", SdkApplication.getInstance().getString(R.string.safe_door_push_1)));
        alarmTypes.add(new AlarmType("C0", "02", SdkApplication.getInstance().getString(R.string.infrared_sensor), "switch_infrared", SdkApplication.getInstance().getString(R.string.safe_infrared_push_1)));
        alarmTypes.add(new AlarmType("C0", "04", SdkApplication.getInstance().getString(R.string.water_immersion_sensor), "switch_water", SdkApplication.getInstance().getString(R.string.safe_water_push_1)));
        alarmTypes.add(new AlarmType("C0", "05", SdkApplication.getInstance().getString(R.string.smoke_sensor), "switch_smoke", SdkApplication.getInstance().getString(R.string.safe_smoke_push)));
        alarmTypes.add(new AlarmType("C0", "06", SdkApplication.getInstance().getString(R.string.gas_sensor), "switch_gas", SdkApplication.getInstance().getString(R.string.safe_gas_push)));

    }

    /**
     * Only ever set to true in this class.
     */
    public static boolean isAlarming;

    public static void recordAlarm(DeviceInfo deviceInfo) {
        if (MyApplication.alarmDisabled) {
            return;
        }
        if (alarmTypes == null) {
            initAlarmTypes();
        }
        // The master switch is read up front but only consulted at the final step, together with
        // the matched type's own switch.
        boolean isAlarmBoxOpen = CacheManager.getInstance().getBoolean("switch_total");
        if (deviceInfo.getOnLine() == 0) {
            return;
        }
        String id = BaseApplication.getInstance().currentGateway.getId();
        SecurityRecordBean securityRecordBean = new SecurityRecordBean();
        // The record keeps the last 8 characters of the gateway id; for a 16-character id, that is
        // characters 8 to 15.
        securityRecordBean.setGatewayId(id.substring(id.length() - 8));
        securityRecordBean.setSn(deviceInfo.getSn());
        securityRecordBean.setType(deviceInfo.getType());
        securityRecordBean.setSubType(deviceInfo.getStatus());
        securityRecordBean.setAreaName("");
        // Every scene is checked, so when the device is in several scenes the last match wins;
        // contains relies on DeviceInfo.equals.
        Iterator<SceneInfo> it = BaseApplication.getInstance().sceneList.iterator();
        while (it.hasNext()) {
            SceneInfo next = it.next();
            if (next.getLampList() != null && next.getLampList().contains(deviceInfo)) {
                securityRecordBean.setAreaName(next.getName());
            }
        }
        securityRecordBean.setAlarmDate(System.currentTimeMillis());
        String mode = deviceInfo.getMode();
        securityRecordBean.setMessageType(DeviceNameUtils.getDeviceName(BaseApplication.getInstance(), deviceInfo));
        boolean isAlarm = false;
        AlarmType matchedType = null;
        for (AlarmType alarmType : alarmTypes) {
            if (alarmType.type.equals(deviceInfo.getType()) && alarmType.status.equals(deviceInfo.getStatus())) {
                matchedType = alarmType;
                isAlarm = true;
                // The bracketed type name is added only when the device name does not already
                // contain it, so the name is not shown twice.
                if (!securityRecordBean.getMessageType().contains(matchedType.name)) {
                    securityRecordBean.setMessageType(securityRecordBean.getMessageType() + "[" + matchedType.name + "] ");
                }
                securityRecordBean.setMessageType(securityRecordBean.getMessageType() + alarmType.pushText);
                break;
            }
        }
        // Reports whose type and status match no table entry end here, with nothing stored.
        if (!isAlarm) {
            return;
        }
        // With an area, the message becomes the area name plus "的 " plus the device text; without
        // one, it starts at the device name.
        if (!"".equals(securityRecordBean.getAreaName())) {
            securityRecordBean.setMessageType(securityRecordBean.getAreaName() + "的 " + securityRecordBean.getMessageType());
        }
        // This takes everything from index 8 on, while the record used the last 8 characters; for
        // a 16-character id both keep the same 8 characters, and for a longer id this keeps more.
        String shortGatewayId = SdkApplication.instance.currentGateway.getId().substring(8);
        SecurityCommand securityCommand = new SecurityCommand();
        securityCommand.setGatewayId(shortGatewayId);
        securityCommand.setSn(deviceInfo.getSn());
        securityCommand.setType(deviceInfo.getType());
        // Mode "01", and every mode other than "02", drops any queued command for this device;
        // only "02" goes on to queue, store and alert.
        if ("01".equals(mode)) {
            SecurityQueue.getInstance().remove(securityCommand);
        } else if (!"02".equals(mode)) {
            if ("04".equals(mode)) {
            } else if (!"08".equals(mode)) {
            }
            SecurityQueue.getInstance().remove(securityCommand);
        } else {
            securityRecordBean.setMessageType(securityRecordBean.getMessageType());
            // A device whose command is already queued skips storing and alerting, so repeated
            // reports are dropped until a non-"02" mode removes the command.
            if (!SecurityQueue.getInstance().contains(securityCommand)) {
                String status = deviceInfo.getStatus();
                // Statuses 05 and 06 (the smoke and gas entries of the table) are never queued.
                // Instead, the LAN control is sent only when the device's 32-character control
                // string lacks "01" at characters 18–19, the slot where the sent string places its
                // "01" after the status and padding(16).
                if (!status.equals("05") && !status.equals("06")) {
                    SecurityQueue.getInstance().add(securityCommand);
                } else if (deviceInfo.getControlStr32() != null && deviceInfo.getControlStr32().length() == 32 && !deviceInfo.getControlStr32().substring(18, 20).equals("01")) {
                    // smoke and gas sensors get a 32-char control string sent over LAN
                    LanManager.getInstance().sendControl(deviceInfo, deviceInfo.getStatus() + IpUtils.padding(16) + "01" + IpUtils.padding(12));
                }
                // The record is saved for every report that reaches this point, whether or not any
                // switch is on; insertOrReplace overwrites a row with the same key.
                MyApplication.getInstance().getDaoSession().getSecurityRecordBeanDao().insertOrReplace(securityRecordBean);
                // Alerts need both switch_total and the matched type's switch; matchedType is
                // non-null here because unmatched reports returned earlier.
                if (isAlarmBoxOpen && matchedType.isSwitchOn()) {
                    isAlarming = true;
                    EventCenter.getInstance().post(new MessageEvent("security_door", securityRecordBean));
                    // When security_voice is off, the event is still posted but nothing is spoken.
                    if (!CacheManager.getInstance().getBoolean("security_voice")) {
                        return;
                    }
                    // speak the alarm through the voice module, if present
                    try {
                        // The voice class is looked up by name, so when it is not in the build
                        // Class.forName throws and the exception is only printed.
                        Class<?> speakClass = Class.forName("cn.calvito.voice.utils.SpeakUtils");
                        Method getInstanceMethod = speakClass.getMethod("getInstance");
                        Object speakUtils = getInstanceMethod.invoke(null);
                        Method speakAndShowMethod = speakClass.getMethod("speakAndShow", String.class);
                        // The message is passed three times in one string, separated by spaces.
                        speakAndShowMethod.invoke(speakUtils, securityRecordBean.getMessageType() + " " + securityRecordBean.getMessageType() + " " + securityRecordBean.getMessageType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
