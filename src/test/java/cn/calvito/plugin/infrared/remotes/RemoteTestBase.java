package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.InfrareCenterTest;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.bean.KeyValueBean;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;
import standin.StandInCodeLibrary;
import standin.StandInGateway;

/** A stand-in gateway found on loopback and the stand-in code library, for the remote screens. */
public abstract class RemoteTestBase {
    protected StandInGateway gateway;
    /** One library for the whole run, on the port of infrared.codelib.host (set by surefire):
     *  InfraredUrls reads it once per class loader. */
    protected static StandInCodeLibrary library;
    protected InfrareInfo info;

    @Before
    public void startHosts() throws Exception {
        if (library == null) {
            String host = System.getProperty("infrared.codelib.host");
            library = new StandInCodeLibrary().start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
        }
        gateway = new StandInGateway("GW-IR", "AC:CF:23:00:00:05", "1.0.3", "Living").start(0);
        info = InfrareCenterTest.findGateway(gateway);
        InfrareCenterTest.waitFor(() -> InfrareCenter.getInstance().isConnected(info));
    }

    @After
    public void stopHosts() {
        InfrareCenter.getInstance().deleteInfrare(gateway.id);
        gateway.stop();
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    protected static void waitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Stores a remote of this gateway with the given keys (id, name, code triples). */
    protected DbRemoteController storeRemote(String name, String typeId, boolean air, String... keys) {
        DbRemoteController c = new DbRemoteController();
        c.setName(name);
        c.setTypeId(typeId);
        c.setBrandId(typeId.equals("-3") ? "-3" : "0");
        c.setModelId(typeId.equals("-3") ? "-3" : "11");
        c.setParentId(gateway.id);
        c.setDevId("");
        c.setIsAir(air);
        java.util.ArrayList<KeyValueBean> list = new java.util.ArrayList<>();
        for (int i = 0; i + 2 < keys.length; i += 3) {
            KeyValueBean k = new KeyValueBean();
            k.setId(keys[i]);
            k.setName(keys[i + 1]);
            k.setCode(keys[i + 2]);
            list.add(k);
        }
        c.keyValueBeanListToString(list);
        InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().insert(c);
        return c;
    }
}
