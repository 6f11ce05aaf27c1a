package cn.calvito.lskj.activity.add.gateway;

import java.nio.charset.StandardCharsets;

/**
 * The UDP length code that tells a gateway sniffing the Wi-Fi the network's name and password:
 * a preamble of PREAMBLE_COUNT packets of PREAMBLE_LENGTH bytes, then one packet of 100 + b bytes
 * for each byte b of "SSID 0 password 0 checksum" (checksum: the sum of the bytes before it),
 * the whole sent REPEAT times. The gateway answers on UDP port 10000 with a datagram full of the
 * target character, 1 + checksum % 126.
 * <p>
 * Where the packets go: the broadcast address and port 10000, or the system properties
 * le.apconfig.host and le.apconfig.port.
 */
public class ApConfig {
    public static final int PREAMBLE_LENGTH = 50;
    public static final int PREAMBLE_COUNT = 10;
    public static final int REPEAT = 20;
    private final byte[] data;

    public ApConfig(String ssid, String password) {
        byte[] s = (ssid == null ? "" : ssid).getBytes(StandardCharsets.UTF_8);
        byte[] p = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
        data = new byte[s.length + p.length + 3];
        System.arraycopy(s, 0, data, 0, s.length);
        System.arraycopy(p, 0, data, s.length + 1, p.length);
        int sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            sum += data[i] & 0xff;
        }
        data[data.length - 1] = (byte) sum;
    }

    public static String host() {
        return System.getProperty("le.apconfig.host", "255.255.255.255");
    }

    public static int port() {
        return Integer.getInteger("le.apconfig.port", 10000);
    }

    public char getTargetChar() {
        return (char) (1 + (data[data.length - 1] & 0xff) % 126);
    }

    public int[] getPacketLengths() {
        int one = PREAMBLE_COUNT + data.length;
        int[] lengths = new int[one * REPEAT];
        for (int r = 0; r < REPEAT; r++) {
            for (int i = 0; i < PREAMBLE_COUNT; i++) {
                lengths[r * one + i] = PREAMBLE_LENGTH;
            }
            for (int i = 0; i < data.length; i++) {
                lengths[r * one + PREAMBLE_COUNT + i] = 100 + (data[i] & 0xff);
            }
        }
        return lengths;
    }
}
