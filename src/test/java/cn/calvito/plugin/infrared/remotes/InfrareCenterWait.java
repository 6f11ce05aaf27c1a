package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import standin.StandInGateway;

/** Waits until the stand-in gateway got exactly these IR codes, in order. */
final class InfrareCenterWait {
    static void codes(StandInGateway g, String... codes) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (g.sentCodes.size() < codes.length && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList(codes), g.sentCodes);
    }
}
