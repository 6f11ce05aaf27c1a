package cn.calvito.le_android_sdk.Infrare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareScene;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareTimer;
import cn.calvito.le_android_sdk.LAN.LanDataCenter;
import cn.calvito.le_android_sdk.LAN.LanSession;
import cn.calvito.le_android_sdk.LAN.SceneManager;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.NET.api.GatewayApi;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.update.FirmwareUpdateManager;

/**
 * The infrared gateways of the home: one LAN session per gateway, the one way to send a command
 * to a gateway, and the gateways' scenes and timers as their last answers gave them.
 * <p>
 * The gateway answers with frames "/R&lt;cmd&gt;/&lt;data code&gt;/&lt;payload&gt;": code 100
 * carries the rights ("hasPower TAB right_flag"), 101..103 the whole scene list, 201..203 the
 * whole timer list, 300 a learned IR code, 2 the gateway's new name, 0 nothing to hand on. The
 * scene and timer lists are refilled on the main thread, just before the code is handed on.
 * SceneManager's listener hears of a changed scene list ("/R008/") and of a scene turned on or
 * off (104/105, the payload its slot as two hex digits).
 * Lists are records split by RS (0x1e), fields by TAB: a scene is "slot TAB name (TAB action TAB
 * actionName TAB code)*", a timer "slot TAB name TAB HHMM TAB week TAB type TAB code".
 */
public class InfrareCenter {
    public interface GatewayListener {
        void onConnected(String id);

        void onDisconnected(String id);

        void onConnectFail(String id);
    }

    /** Gets every raw frame a gateway sends. */
    public interface InfrareCenterListener {
        void onDataReceived(String id, String data);
    }

    static final String RS = "\u001e";
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final InfrareCenter instance = new InfrareCenter();

    private final Map<String, InfrareInfo> infrareMap = Collections.synchronizedMap(new LinkedHashMap<String, InfrareInfo>());
    private final Map<String, LanSession> sessions = new ConcurrentHashMap<>();
    private final Map<String, ArrayList<InfrareScene>> scenes = new ConcurrentHashMap<>();
    private final Map<String, ArrayList<InfrareTimer>> timers = new ConcurrentHashMap<>();
    private final List<GatewayListener> gatewayListeners = new CopyOnWriteArrayList<>();
    private final List<InfrareInfo> foundDevices = new CopyOnWriteArrayList<>();
    private volatile InfrareCenterListener listener;
    private volatile boolean autoRefresh = true;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "infrare-center");
            t.setDaemon(true);
            return t;
        }
    });

    public static InfrareCenter getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    // ---- gateways

    public Map<String, InfrareInfo> getInfrareMap() {
        return infrareMap;
    }

    public List<InfrareInfo> getInfrareList() {
        synchronized (infrareMap) {
            return new ArrayList<>(infrareMap.values());
        }
    }

    /** The gateways that answered the latest search. */
    public List<InfrareInfo> getFoundDevices() {
        return foundDevices;
    }

    public InfrareInfo getInfrareInfo(String id) {
        return id == null ? null : infrareMap.get(id);
    }

    public boolean isInfrared(GatewayInfo gateway) {
        return gateway instanceof InfrareInfo && infrareMap.containsKey(gateway.getId());
    }

    public boolean isConnected(GatewayInfo gateway) {
        if (gateway == null) {
            return false;
        }
        LanSession session = sessions.get(gateway.getId());
        return session != null && session.isOpen();
    }

    /** Connected on the LAN, or seen online by the cloud. */
    public boolean isGatewayOnline(String id) {
        InfrareInfo info = getInfrareInfo(id);
        return info != null && (isConnected(info) || "1".equals(info.getStatus()));
    }

    /** Connected and this phone has rights on it. */
    public boolean isAvailable(GatewayInfo gateway) {
        return isConnected(gateway) && gateway instanceof InfrareInfo && ((InfrareInfo) gateway).isHasPower();
    }

    /**
     * A gateway answered discovery: keeps it and, unless its session is open, connects. Runs on
     * the caller's (search) thread.
     */
    public InfrareInfo onGatewayFound(String id, String mac, String ver, String ip, int port, String name, boolean requery) {
        InfrareInfo info;
        boolean added = false;
        synchronized (infrareMap) {
            info = infrareMap.get(id);
            if (info == null) {
                info = new InfrareInfo();
                info.setId(id);
                infrareMap.put(id, info);
                added = true;
            }
        }
        info.setMac(mac);
        info.setVer(ver);
        info.setIp(ip);
        info.setPort(port);
        info.setTitle(name);
        if (info.getMode() == GatewayInfo.MODE_REMOTE) {
            info.setMode(GatewayInfo.MODE_BOTH);
        }
        if (!isConnected(info)) {
            connect(info);
        } else if (requery) {
            queryAll(info);
        }
        if (!foundDevices.contains(info)) {
            foundDevices.add(info);
        }
        if (added) {
            notifyDataChanged(info, 2);
        }
        return info;
    }

    private void connect(final InfrareInfo info) {
        LanSession session = new LanSession();
        boolean ok = session.connect(info.getIp(), info.getPort(), CONNECT_TIMEOUT_MS, new LanSession.Receiver() {
            @Override
            public void onFrame(LanSession s, String frame) {
                handleFrame(info, frame);
            }

            @Override
            public void onClosed(LanSession s) {
                if (sessions.remove(info.getId(), s)) {
                    for (GatewayListener l : gatewayListeners) {
                        l.onDisconnected(info.getId());
                    }
                }
            }
        });
        if (!ok) {
            for (GatewayListener l : gatewayListeners) {
                l.onConnectFail(info.getId());
            }
            return;
        }
        sessions.put(info.getId(), session);
        queryAll(info);
        FirmwareUpdateManager.getInstance().checkUpdate(info);
        GatewayApi.refreshBind(info);
        for (GatewayListener l : gatewayListeners) {
            l.onConnected(info.getId());
        }
    }

    private void queryAll(InfrareInfo info) {
        info.queryPower();
        info.getSceneList();
        info.getTimerList();
    }

    /** Asks the gateway again whether this phone may use it. */
    public void queryPower(String id) {
        InfrareInfo info = getInfrareInfo(id);
        if (info != null) {
            info.queryPower();
        }
    }

    /** Forgets a gateway: closes its session and drops its scenes and timers. */
    public void deleteInfrare(String id) {
        LanSession session = sessions.remove(id);
        if (session != null) {
            session.close();
        }
        infrareMap.remove(id);
        scenes.remove(id);
        timers.remove(id);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    // ---- the one send

    /** Sends one text command to the gateway; false when it has no open session. */
    public boolean sendCommand(InfrareInfo info, String cmd) {
        if (info == null || cmd == null) {
            return false;
        }
        LanSession session = sessions.get(info.getId());
        return session != null && session.send(cmd);
    }

    // ---- scenes and timers

    /** The gateway's scenes; the same list object every time, refilled by each answer. */
    public ArrayList<InfrareScene> getScenes(String id) {
        ArrayList<InfrareScene> list = scenes.get(id == null ? "" : id);
        if (list == null) {
            list = new ArrayList<>();
            ArrayList<InfrareScene> old = ((ConcurrentHashMap<String, ArrayList<InfrareScene>>) scenes).putIfAbsent(id == null ? "" : id, list);
            if (old != null) {
                list = old;
            }
        }
        return list;
    }

    /** The gateway's timers; the same list object every time, refilled by each answer. */
    public ArrayList<InfrareTimer> getTimers(String id) {
        ArrayList<InfrareTimer> list = timers.get(id == null ? "" : id);
        if (list == null) {
            list = new ArrayList<>();
            ArrayList<InfrareTimer> old = ((ConcurrentHashMap<String, ArrayList<InfrareTimer>>) timers).putIfAbsent(id == null ? "" : id, list);
            if (old != null) {
                list = old;
            }
        }
        return list;
    }

    /** Sends the timer's time and week byte (with its enabled bit) to the gateway. */
    public boolean updateTimerState(InfrareInfo info, InfrareTimer timer) {
        return sendCommand(info, timer.getStateCmd());
    }

    // ---- listeners

    public void addGatewayListener(GatewayListener l) {
        if (l != null && !gatewayListeners.contains(l)) {
            gatewayListeners.add(l);
        }
    }

    public void removeGatewayListener(GatewayListener l) {
        gatewayListeners.remove(l);
    }

    public void addDataListener(LanDataListener l) {
        LanDataCenter.getInstance().addDataListener(l);
    }

    public void removeDataListener(LanDataListener l) {
        LanDataCenter.getInstance().removeDataListener(l);
    }

    public void setListener(InfrareCenterListener l) {
        listener = l;
    }

    public void notifyDataChanged(Object data, int code) {
        LanDataCenter.getInstance().notifyDataChanged(data, code);
    }

    // ---- answers

    void handleFrame(final InfrareInfo info, String frame) {
        InfrareCenterListener raw = listener;
        if (raw != null) {
            raw.onDataReceived(info.getId(), frame);
        }
        String[] parts = frame.split("/", 4);
        if (parts.length < 3 || !parts[1].startsWith("R")) {
            return;
        }
        int code;
        try {
            code = Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            return;
        }
        String payload = parts.length > 3 ? parts[3] : "";
        if (code == 100) {
            String[] f = payload.split("\t", -1);
            info.setHasPower("1".equals(f[0]));
            if (f.length > 1) {
                info.setRight_flag(f[1]);
            }
            notifyDataChanged(info, code);
        } else if (code >= 101 && code <= 103) {
            final List<InfrareScene> parsed = parseScenes(payload);
            LanDataCenter.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    fill(getScenes(info.getId()), parsed);
                }
            }, info, code);
            if (parts[1].equals("R008")) {
                SceneManager.notifyScene(null, code);
            }
        } else if (code == SceneManager.CODE_SCENE_ON || code == SceneManager.CODE_SCENE_OFF) {
            SceneManager.notifyScene(payload, code);
        } else if (code >= 201 && code <= 203) {
            final List<InfrareTimer> parsed = parseTimers(payload);
            LanDataCenter.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    fill(getTimers(info.getId()), parsed);
                }
            }, info, code);
        } else if (code == 300) {
            notifyDataChanged(payload, code);
        } else if (code == 2) {
            info.setTitle(payload);
            notifyDataChanged(info, code);
        } else {
            cn.calvito.le_android_sdk.LAN.LanManager.getInstance().onFrame(info, code, payload);
        }
    }

    private static <T> void fill(ArrayList<T> target, List<T> items) {
        synchronized (target) {
            target.clear();
            target.addAll(items);
        }
    }

    static List<InfrareScene> parseScenes(String payload) {
        List<InfrareScene> list = new ArrayList<>();
        for (String record : payload.split(RS)) {
            if (record.isEmpty()) {
                continue;
            }
            String[] f = record.split("\t", -1);
            InfrareScene scene = new InfrareScene();
            scene.setId(Integer.parseInt(f[0]));
            scene.setName(f.length > 1 ? f[1] : "");
            for (int i = 2; i + 2 < f.length; i += 3) {
                scene.putAction(Integer.parseInt(f[i]), f[i + 1], f[i + 2]);
            }
            list.add(scene);
        }
        return list;
    }

    static List<InfrareTimer> parseTimers(String payload) {
        List<InfrareTimer> list = new ArrayList<>();
        for (String record : payload.split(RS)) {
            if (record.isEmpty()) {
                continue;
            }
            String[] f = record.split("\t", -1);
            if (f.length < 6) {
                continue;
            }
            InfrareTimer timer = new InfrareTimer();
            timer.setId(Integer.parseInt(f[0]));
            timer.setName(f[1]);
            timer.setTime(f[2]);
            timer.setWeek(f[3]);
            timer.setType(Integer.parseInt(f[4]));
            timer.setCode(f[5]);
            list.add(timer);
        }
        return list;
    }
}
