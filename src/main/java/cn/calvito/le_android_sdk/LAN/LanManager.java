package cn.calvito.le_android_sdk.LAN;

import android.os.Handler;
import android.os.Looper;

import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.callback.GatewayScanCallback;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/**
 * The LAN side as the home's modules reach it: gateway search, a gateway's scenes switched on and
 * off ("/C009/num-1|0", num the scene's slot as two hex digits), and the sub-devices of the current
 * gateway: the one sender of their commands, and the keeper of their list (LanData) from the
 * gateway's answers.
 * <p>
 * Commands: "/C001/0" list, "/C006/0-0-1|0" start/stop pairing, "/C004/sn-type" delete,
 * "/C005/sn-type-name" rename, "/C002/sn-type-control" control (control: up to 32 characters laid
 * over the device's control string, "X" leaving a place as it is), "/C009/num-1|0" scene on/off.
 * The gateway answers "/R&lt;cmd&gt;/&lt;code&gt;/&lt;device list&gt;" with code 1 (list), 114
 * (added), 115 (deleted) or 116 (state or name changed); a device is
 * "sn TAB type TAB status TAB mode TAB sub TAB online TAB control TAB name [TAB mac]", records split
 * by RS.
 * <p>
 * Data codes handed to LanDataCenter's listeners, on the main thread: the gateway's code, then
 * 121 (device lists refreshed); 995 a gateway chosen; 1000 the current gateway went offline (then
 * EventCenter gets "gatewayinfo_disconnect").
 */
public class LanManager implements LanSender {
    public static final int CODE_LIST = 1;
    public static final int CODE_ADDED = 114;
    public static final int CODE_DELETED = 115;
    public static final int CODE_STATE = 116;
    public static final int CODE_REFRESHED = 121;
    public static final int CODE_GATEWAY = 995;
    public static final int CODE_OFFLINE = 1000;

    private static final String RS = "\u001e";
    private static final LanManager instance = new LanManager();

    private LanManager() {
        InfrareCenter.getInstance().addGatewayListener(new InfrareCenter.GatewayListener() {
            @Override
            public void onConnected(String id) {
            }

            @Override
            public void onDisconnected(final String id) {
                final GatewayInfo gateway = LanData.getInstance().gateway;
                if (gateway != null && id.equals(gateway.getId())) {
                    LanDataCenter.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            LanData.getInstance().setGateway(null);
                            LanData.getInstance().setDevices(new ArrayList<DeviceInfo>());
                            EventCenter.getInstance().post(new MessageEvent("gatewayinfo_disconnect", id));
                        }
                    }, gateway, CODE_OFFLINE);
                }
            }

            @Override
            public void onConnectFail(String id) {
            }
        });
    }

    public static LanManager getInstance() {
        return instance;
    }

    public static LanManager getInstance(android.content.Context context) {
        return instance;
    }

    // ---- gateways

    /** Searches the LAN; the gateway lists of LanData follow the result. */
    public void scanGateways(final GatewayScanCallback callback, boolean isRefresh) {
        GatewaySearcher.getInstance().search(new GatewayScanCallback() {
            @Override
            public void onGatewaysFound(ArrayList<GatewayInfo> all, ArrayList<GatewayInfo> local, ArrayList<GatewayInfo> remote) {
                LanData data = LanData.getInstance();
                replace(data.gatewayList, all);
                replace(data.localGatewayList, local);
                replace(data.remoteGatewayList, remote);
                if (callback != null) {
                    callback.onGatewaysFound(all, local, remote);
                }
            }
        }, isRefresh);
    }

    /** Makes the gateway the current one and asks it for its sub-devices. */
    public void setGateway(GatewayInfo gateway) {
        LanData.getInstance().setGateway(gateway);
        LanData.getInstance().setDevices(new ArrayList<DeviceInfo>());
        searchDevices();
        notifyMain(gateway, CODE_GATEWAY);
    }

    public boolean turnOnScene(GatewayInfo gateway, String num) {
        return send(gateway, "/C009/" + num + "-1");
    }

    public boolean turnOffScene(GatewayInfo gateway, String num) {
        return send(gateway, "/C009/" + num + "-0");
    }

    // ---- sub-devices

    public boolean searchDevices() {
        return send(LanData.getInstance().gateway, "/C001/0");
    }

    public boolean startAddDevice(GatewayInfo gateway) {
        return send(gateway, "/C006/0-0-1");
    }

    public boolean stopAddDevice(GatewayInfo gateway) {
        return send(gateway, "/C006/0-0-0");
    }

    public boolean deleteDevice(DeviceInfo device) {
        return send(LanData.getInstance().gateway, "/C004/" + device.getSn() + "-" + device.getType());
    }

    /** Sends the device's name as it is set on it. */
    public boolean renameDevice(DeviceInfo device) {
        return send(LanData.getInstance().gateway, "/C005/" + device.getSn() + "-" + device.getType() + "-" + device.getName());
    }

    /** Sends a control string for the device, or a whole command frame ("/C...") as it is. */
    public boolean sendControl(DeviceInfo device, String control) {
        String frame = control.startsWith("/C") ? control
                : "/C002/" + device.getSn() + "-" + device.getType() + "-" + control;
        return send(LanData.getInstance().gateway, frame);
    }

    /** Sends the device's on/off status and sub-switches. */
    public boolean sendState(DeviceInfo device) {
        return sendControl(device, device.getStatus() + pad(8) + device.getSub() + pad(20));
    }

    /** Sends the device's colour (RGB_Value) with its sub-switches. */
    public boolean sendColor(DeviceInfo device) {
        String rgb = String.format("%06X", device.getRGB_Value() & 0xFFFFFF);
        return sendControl(device, "02" + pad(8) + device.getSub() + rgb + pad(14));
    }

    private static String pad(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append('X');
        }
        return b.toString();
    }

    private boolean send(GatewayInfo gateway, String frame) {
        InfrareInfo info = gateway == null ? null : InfrareCenter.getInstance().getInfrareInfo(gateway.getId());
        return InfrareCenter.getInstance().sendCommand(info, frame);
    }

    // ---- answers

    /** A gateway's answer with a device code; called by InfrareCenter on the session thread. */
    public void onFrame(GatewayInfo from, final int code, String payload) {
        if (code != CODE_LIST && code != CODE_ADDED && code != CODE_DELETED && code != CODE_STATE) {
            return;
        }
        GatewayInfo gateway = LanData.getInstance().gateway;
        if (gateway == null || !gateway.getId().equals(from.getId())) {
            return;
        }
        final List<DeviceInfo> devices = parseDevices(payload);
        LanDataCenter.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LanData.getInstance().setDevices(devices);
            }
        }, null, code);
        notifyMain(null, CODE_REFRESHED);
    }

    static List<DeviceInfo> parseDevices(String payload) {
        List<DeviceInfo> list = new ArrayList<>();
        for (String record : payload.split(RS)) {
            String[] f = record.split("\t", -1);
            if (f.length < 8) {
                continue;
            }
            DeviceInfo d = new DeviceInfo();
            d.setSn(f[0]);
            d.setType(f[1]);
            d.setStatus(f[2]);
            d.setMode(f[3]);
            d.setSub(f[4]);
            d.setOnLine(Integer.parseInt(f[5]));
            d.setControlStr32(f[6]);
            d.setName(f[7]);
            d.setMac(f.length > 8 ? f[8] : null);
            list.add(d);
        }
        return list;
    }

    private void notifyMain(Object data, int code) {
        LanDataCenter.getInstance().notifyDataChanged(data, code);
    }

    private static <T> void replace(List<T> target, List<T> items) {
        target.clear();
        target.addAll(items);
    }
}
