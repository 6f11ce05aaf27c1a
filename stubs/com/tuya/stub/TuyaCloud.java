/*
 * Stand-in for the Tuya cloud behind the Tuya Home SDK 3.x: it keeps the accounts, homes (with
 * their devices), device shares and each device's firmware, and answers the SDK calls from them on
 * the main thread, as the SDK does. A firmware upgrade runs in steps of 10% every 100 ms.
 */
package com.tuya.stub;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every record in memory in one process-wide instance shared by all objects from
 * TuyaHomeSdk; nothing persists and no network is involved, unlike the real cloud, and objects
 * made before reset() stay bound to the old instance. Each call reads or changes the records under
 * the instance's lock, builds its answer at once and posts the callback to the main looper, so the
 * answer reflects the state at call time.
 */
public class TuyaCloud {
    public static final int STEP_MS = 100;
    private static TuyaCloud instance;

    public static synchronized TuyaCloud get() {
        if (instance == null) {
            instance = new TuyaCloud();
        }
        return instance;
    }

    /** Forgets everything (a fresh cloud). */
    public static synchronized void reset() {
        instance = new TuyaCloud();
    }

    public static class HomeRecord {
        public final long id;
        public final String name;
        public final List<String> rooms;
        public final List<String> devIds = new ArrayList<>();

        HomeRecord(long id, String name, List<String> rooms) {
            this.id = id;
            this.name = name;
            this.rooms = rooms;
        }
    }

    public static class ShareRecord {
        public final long memberId;
        public final long homeId;
        public final String devId;
        public final String countryCode;
        public final String mobile;

        ShareRecord(long memberId, long homeId, String devId, String countryCode, String mobile) {
            this.memberId = memberId;
            this.homeId = homeId;
            this.devId = devId;
            this.countryCode = countryCode;
            this.mobile = mobile;
        }
    }

    public static class Firmware {
        public final int type;
        public final String typeDesc;
        public String currentVersion;
        public String latestVersion;
        /** -1 while no upgrade runs, else 0..100. */
        public int progress = -1;

        Firmware(int type, String typeDesc, String currentVersion, String latestVersion) {
            this.type = type;
            this.typeDesc = typeDesc;
            this.currentVersion = currentVersion;
            this.latestVersion = latestVersion;
        }

        boolean hasUpgrade() {
            return compareVersions(latestVersion, currentVersion) > 0;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new LinkedHashMap<>();
    private final Map<Long, HomeRecord> homes = new LinkedHashMap<>();
    private final List<ShareRecord> shares = new ArrayList<>();
    private final Map<String, List<Firmware>> firmware = new LinkedHashMap<>();
    private long nextId = 1000;

    // ---- the cloud's own data, set up the way the account holder's other apps would ----

    /** An account that devices can be shared with. */
    public synchronized void registerAccount(String countryCode, String mobile, String nickName) {
        accounts.put(countryCode + "-" + mobile, nickName);
    }

    public synchronized long addHome(String name, String... devIds) {
        HomeRecord home = new HomeRecord(nextId++, name, new ArrayList<String>());
        for (String devId : devIds) {
            home.devIds.add(devId);
        }
        homes.put(home.id, home);
        return home.id;
    }

    public synchronized void setFirmware(String devId, int type, String typeDesc,
                                         String currentVersion, String latestVersion) {
        List<Firmware> modules = firmware.get(devId);
        if (modules == null) {
            modules = new ArrayList<>();
            firmware.put(devId, modules);
        }
        for (Firmware module : modules) {
            if (module.type == type) {
                module.currentVersion = currentVersion;
                module.latestVersion = latestVersion;
                return;
            }
        }
        modules.add(new Firmware(type, typeDesc, currentVersion, latestVersion));
    }

    public synchronized List<HomeRecord> homes() {
        return new ArrayList<>(homes.values());
    }

    public synchronized List<ShareRecord> shares() {
        return new ArrayList<>(shares);
    }

    public synchronized List<Firmware> firmware(String devId) {
        List<Firmware> modules = firmware.get(devId);
        return modules == null ? new ArrayList<Firmware>() : modules;
    }

    /**
     * Dot-separated parts compare as numbers, the shorter version padded with 0, and as strings
     * where a part is not a number: 1.10 against 1.9 is positive since 10 > 9, and 1.0 against 1
     * is 0.
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    private void post(Runnable answer) {
        main.post(answer);
    }

    // ---- what the SDK's instances call ----

    public class DeviceShare {
        public void queryDevShareUserList(final String devId,
                                          final ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
            final List<SharedUserInfoBean> users = new ArrayList<>();
            synchronized (TuyaCloud.this) {
                for (ShareRecord share : shares) {
                    if (share.devId.equals(devId)) {
                        users.add(new SharedUserInfoBean(share.memberId,
                                accounts.get(share.countryCode + "-" + share.mobile), share.mobile));
                    }
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(users);
                }
            });
        }

        public void addShareWithHomeId(long homeId, final String countryCode, final String mobile,
                                       List<String> devIds,
                                       final ITuyaResultCallback<SharedUserInfoBean> callback) {
            final String error;
            final SharedUserInfoBean result;
            synchronized (TuyaCloud.this) {
                String name = accounts.get(countryCode + "-" + mobile);
                if (!homes.containsKey(homeId)) {
                    error = "HOME_NOT_EXIST";
                    result = null;
                } else if (name == null) {
                    error = "USER_NOT_EXIST";
                    result = null;
                } else {
                    error = null;
                    // A mobile already shared in this home keeps its member id, else a new one
                    // comes from the id counter shared with homes; devices that member already has
                    // are not added again.
                    long memberId = -1;
                    for (ShareRecord share : shares) {
                        if (share.homeId == homeId && share.mobile.equals(mobile)
                                && share.countryCode.equals(countryCode)) {
                            memberId = share.memberId;
                        }
                    }
                    if (memberId < 0) memberId = nextId++;
                    for (String devId : devIds) {
                        boolean present = false;
                        for (ShareRecord share : shares) {
                            present |= share.memberId == memberId && share.devId.equals(devId);
                        }
                        if (!present) shares.add(new ShareRecord(memberId, homeId, devId, countryCode, mobile));
                    }
                    result = new SharedUserInfoBean(memberId, name, mobile);
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        callback.onError(error, error.equals("USER_NOT_EXIST")
                                ? "no account for " + mobile : "home not found");
                    } else {
                        callback.onSuccess(result);
                    }
                }
            });
        }

        public void removeUserShare(long memberId, final IResultCallback callback) {
            boolean removed = false;
            synchronized (TuyaCloud.this) {
                for (Iterator<ShareRecord> it = shares.iterator(); it.hasNext(); ) {
                    if (it.next().memberId == memberId) {
                        it.remove();
                        removed = true;
                    }
                }
            }
            final boolean done = removed;
            post(new Runnable() {
                @Override
                public void run() {
                    if (done) callback.onSuccess();
                    else callback.onError("MEMBER_NOT_EXIST", "no such share");
                }
            });
        }
    }

    public class Device {
        public final String devId;

        public Device(String devId) {
            this.devId = devId;
        }
    }

    public class HomeManager {
        /** The homes without their devices; Home.getHomeDetail gives those. */
        public void queryHomeList(final ITuyaGetHomeListCallback callback) {
            final List<HomeBean> list = new ArrayList<>();
            synchronized (TuyaCloud.this) {
                for (HomeRecord home : homes.values()) {
                    list.add(new HomeBean(home.id, new ArrayList<DeviceBean>()));
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(list);
                }
            });
        }

        /**
         * Longitude, latitude and place name are dropped, and a blank name gives PARAM_ERROR.
         */
        public void createHome(String name, double lon, double lat, String geoName,
                               List<String> rooms, final ITuyaHomeResultCallback callback) {
            final HomeBean bean;
            synchronized (TuyaCloud.this) {
                if (name == null || name.trim().isEmpty()) {
                    bean = null;
                } else {
                    HomeRecord home = new HomeRecord(nextId++, name, new ArrayList<>(rooms));
                    homes.put(home.id, home);
                    bean = new HomeBean(home.id, new ArrayList<DeviceBean>());
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (bean == null) callback.onError("PARAM_ERROR", "home name is empty");
                    else callback.onSuccess(bean);
                }
            });
        }
    }

    public class Home {
        private final long homeId;

        public Home(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(final ITuyaHomeResultCallback callback) {
            HomeBean bean = null;
            synchronized (TuyaCloud.this) {
                HomeRecord home = homes.get(homeId);
                if (home != null) {
                    List<DeviceBean> devices = new ArrayList<>();
                    for (String devId : home.devIds) {
                        devices.add(new DeviceBean(devId));
                    }
                    bean = new HomeBean(home.id, devices);
                }
            }
            final HomeBean result = bean;
            post(new Runnable() {
                @Override
                public void run() {
                    if (result == null) callback.onError("HOME_NOT_EXIST", "home not found");
                    else callback.onSuccess(result);
                }
            });
        }
    }

    public class Ota implements ITuyaOta {
        private final String devId;
        private IOtaListener listener;
        private boolean destroyed;

        public Ota(String devId) {
            this.devId = devId;
        }

        @Override
        public void setOtaListener(IOtaListener listener) {
            this.listener = listener;
        }

        @Override
        public void getOtaInfo(final IGetOtaInfoCallback callback) {
            final List<UpgradeInfoBean> list = new ArrayList<>();
            final boolean known;
            synchronized (TuyaCloud.this) {
                // Only devices given firmware through setFirmware are known; others fail with
                // DEVICE_NOT_EXIST.
                known = firmware.containsKey(devId);
                for (Firmware module : firmware(devId)) {
                    list.add(new UpgradeInfoBean(module.typeDesc, module.currentVersion,
                            module.latestVersion, module.hasUpgrade() ? 1 : 0));
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (known) callback.onSuccess(list);
                    else callback.onFailure("DEVICE_NOT_EXIST", "device not found");
                }
            });
        }

        /** Upgrades the first module that has a newer version. */
        @Override
        public void startOta() {
            // Marking progress 0 under the lock keeps a second call from picking the same module;
            // each step after 100 ms adds 10, so ten steps (about a second) reach 100, when the
            // current version becomes the latest and progress returns to -1. The NO_UPGRADE
            // failure reports type 0, not a module.
            Firmware target = null;
            synchronized (TuyaCloud.this) {
                for (Firmware module : firmware(devId)) {
                    if (module.hasUpgrade() && module.progress < 0) {
                        target = module;
                        break;
                    }
                }
                if (target != null) target.progress = 0;
            }
            if (target == null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onFailure(0, "NO_UPGRADE", "no newer firmware");
                        }
                    }
                });
                return;
            }
            final Firmware module = target;
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean finished;
                    synchronized (TuyaCloud.this) {
                        module.progress = Math.min(100, module.progress + 10);
                        finished = module.progress == 100;
                        if (finished) {
                            module.currentVersion = module.latestVersion;
                            module.progress = -1;
                        }
                    }
                    if (!destroyed && listener != null) {
                        if (finished) listener.onSuccess(module.type);
                        else listener.onProgress(module.type, module.progress);
                    }
                    if (!finished) main.postDelayed(this, STEP_MS);
                }
            }, STEP_MS);
        }

        @Override
        public void onDestroy() {
            destroyed = true;
        }
    }
}
