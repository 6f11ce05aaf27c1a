/*
 * Stores an air-conditioner remote and a TV remote, builds the voice rule groups, and feeds
 * phrases to RuleDispatcher. It then checks which frames reach the gateway, and in what order.
 */
package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.search.RuleDispatcher;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.voice.InfraredVoiceCenter;
import cn.calvito.tools.CacheManager;

/** The voice rule groups reach the matching remote and send its code. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRulesTest extends RemoteTestBase {

    @Test
    public void spokenCommandsSendTheMatchingRemotesCode() throws Exception {
        // The AC's power key 49153 holds a 24-character code. The TV has power A1 and volume-up
        // A2.
        DbRemoteController ac = storeRemote("空调", "49152", true, "49153", "电源", "030001021901020101010100");
        storeRemote("电视", "8192", false, "8193", "电源", "A1", "8197", "音量+", "A2");
        // Runs after both remotes are stored, so the rules can see them.
        InfraredVoiceCenter.getInstance().initRuleToIntentCenter();

        assertTrue(RuleDispatcher.getInstance().search("打开空调"));
        // The AC frame goes out as 24 characters. Characters 18 to 20 carry the key byte, and a
        // power press gives "01".
        String frame = InfrareCenterWait.count(gateway, 1);
        assertEquals(24, frame.length());
        assertEquals("01", frame.substring(18, 20)); // key byte: power
        // After a power command, the cached AC state is no longer "unKown".
        assertFalse("unKown".equals(CacheManager.getInstance().getString("AirState:" + ac.getId())));
        // an AC that is already on stays on
        assertTrue(RuleDispatcher.getInstance().search("打开空调"));
        String again = InfrareCenterWait.count(gateway, 2);
        assertEquals("01", again.substring(16, 18)); // power byte: on

        assertTrue(RuleDispatcher.getInstance().search("电视音量增加"));
        assertTrue(RuleDispatcher.getInstance().search("打开电视"));
        // All four frames arrive in the order spoken: both AC frames, then volume-up A2, then TV
        // power A1.
        InfrareCenterWait.codes(gateway, frame, again, "A2", "A1");
        // A phrase that no rule matches returns false and sends nothing.
        assertFalse(RuleDispatcher.getInstance().search("今天天气"));
    }
}
