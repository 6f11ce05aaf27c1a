package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import standin.StandInGateway;

/** Waits until the stand-in gateway got exactly these IR codes, in order. */
final class InfrareCenterWait {
    static void codes(StandInGateway g, String... codes) throws InterruptedException {
        count(g, codes.length);
        assertEquals(Arrays.asList(codes), g.sentCodes);
    }

    /** Waits until the gateway got n codes; returns the last. */
    static String count(StandInGateway g, int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (g.sentCodes.size() < n && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(n, g.sentCodes.size());
        return g.sentCodes.get(n - 1);
    }
}
