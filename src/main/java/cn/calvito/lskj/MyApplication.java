package cn.calvito.lskj;

import com.calvito.lskj_base.BaseApplication;

import java.util.List;

import cn.calvito.le_android_sdk.LAN.LanData;
import cn.calvito.le_android_sdk.LAN.SceneManager;
import cn.calvito.lskj.base.Goods;
import cn.calvito.lskj.gen.DaoMaster;
import cn.calvito.lskj.gen.DaoSession;
import cn.calvito.lskj.utils.WidgetUtils;
import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;

/**
 * The app's one Application class.
 */
public class MyApplication extends BaseApplication {
    /** The home on the LAN: gateway, security and control devices (the SDK's one LanData). */
    public static final LanData dataManager = LanData.getInstance();
    /** The goods of the voice-alarm call credits, once loaded. */
    public static List<Goods> goodsCache;
    public static boolean needReloadUserInfo;
    public static boolean chargeEntryEnabled = true;
    public static boolean alarmDisabled;
    public static int voiceNotifyCountBeforePay;

    private DaoSession daoSession;

    public static MyApplication getInstance() {
        return (MyApplication) instance;
    }

    /** The app's database (widget buttons, alarm records), opened on first use. */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "lskj.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SimpleBleSdk.initSdk();
        InfrareDbCenter.getInstance().init(this);
        SceneManager.setSceneListener(WidgetUtils.sceneListener);
    }
}
