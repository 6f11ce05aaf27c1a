package app.wifi.sdk.config.esp;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * ESP-Touch (SmartConfig): tells a device that is not yet on the Wi-Fi the network's name and
 * password through the lengths of UDP packets broadcast on the Wi-Fi, which the device can sniff
 * without joining. A run sends the guide code (lengths 515, 514, 513, 512) for 2 s, then the data
 * code for 4 s, over and over, until a device answers on the reply port or the time is up.
 * <p>
 * The data: total length, password length, SSID CRC, BSSID CRC, XOR of all, the phone's IPv4,
 * the password, the SSID; each byte b at index i goes as three lengths (40 added to each):
 * crcHigh<<4|b>>4, 0x100|i, crcLow<<4|b&0xf, where crc is CRC-8 of (b, i). The device answers
 * with one byte (SSID length + password length + 9), its MAC (6 bytes) and its IPv4.
 * <p>
 * Where: system properties le.esptouch.host (default the broadcast address), le.esptouch.port
 * (7001), le.esptouch.reply.port (18266), le.esptouch.timeout.ms (45000).
 */
public class EspDeviceConfigurator {
    static final int EXTRA_LEN = 40;
    private final String ssid;
    private final String bssid;
    private final String password;
    private final Context context;
    private volatile boolean interrupted;

    public EspDeviceConfigurator(String ssid, String bssid, String password, Context context) {
        this.ssid = ssid == null ? "" : ssid;
        this.bssid = bssid == null ? "" : bssid;
        this.password = password == null ? "" : password;
        this.context = context;
    }

    public void interrupt() {
        interrupted = true;
    }

    public static int crc8(byte[] data) {
        int crc = 0;
        for (byte d : data) {
            int b = d & 0xff;
            for (int i = 0; i < 8; i++) {
                int mix = (crc ^ b) & 0x01;
                crc >>= 1;
                if (mix != 0) {
                    crc ^= 0x8c;
                }
                b >>= 1;
            }
        }
        return crc & 0xff;
    }

    static byte[] bssidBytes(String bssid) {
        String hex = bssid.replace(":", "");
        if (hex.length() != 12) {
            return new byte[6];
        }
        byte[] out = new byte[6];
        for (int i = 0; i < 6; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** The bytes the data code carries. */
    byte[] datum(byte[] ip) {
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] p = password.getBytes(StandardCharsets.UTF_8);
        int total = 9 + p.length + s.length;
        byte[] d = new byte[total];
        d[0] = (byte) total;
        d[1] = (byte) p.length;
        d[2] = (byte) crc8(s);
        d[3] = (byte) crc8(bssidBytes(bssid));
        System.arraycopy(ip, 0, d, 5, 4);
        System.arraycopy(p, 0, d, 9, p.length);
        System.arraycopy(s, 0, d, 9 + p.length, s.length);
        int xor = 0;
        for (int i = 0; i < total; i++) {
            if (i != 4) {
                xor ^= d[i] & 0xff;
            }
        }
        d[4] = (byte) xor;
        return d;
    }

    /** The packet lengths of the data code. */
    static int[] dataLengths(byte[] datum) {
        int[] out = new int[datum.length * 3];
        for (int i = 0; i < datum.length; i++) {
            int b = datum[i] & 0xff;
            int crc = crc8(new byte[]{(byte) b, (byte) i});
            out[3 * i] = ((crc >> 4) << 4 | b >> 4) + EXTRA_LEN;
            out[3 * i + 1] = (0x100 | i) + EXTRA_LEN;
            out[3 * i + 2] = ((crc & 0xf) << 4 | b & 0xf) + EXTRA_LEN;
        }
        return out;
    }

    public EspConfigResult configure() {
        String host = System.getProperty("le.esptouch.host", "255.255.255.255");
        int port = Integer.getInteger("le.esptouch.port", 7001);
        int replyPort = Integer.getInteger("le.esptouch.reply.port", 18266);
        long timeout = Long.getLong("le.esptouch.timeout.ms", 45000L);
        int expect = ssid.getBytes(StandardCharsets.UTF_8).length + password.getBytes(StandardCharsets.UTF_8).length + 9;
        final EspConfigResult[] answer = new EspConfigResult[1];
        try (DatagramSocket sender = new DatagramSocket(); final DatagramSocket listener = new DatagramSocket(replyPort)) {
            sender.setBroadcast(true);
            listener.setSoTimeout(5);
            InetAddress target = InetAddress.getByName(host);
            byte[] ip = localIp(target);
            int[] data = dataLengths(datum(ip));
            int[] guide = {515, 514, 513, 512};
            byte[] buf = new byte[600];
            long end = System.currentTimeMillis() + timeout;
            long phaseStart = System.currentTimeMillis();
            int next = 0;
            byte[] in = new byte[64];
            while (!interrupted && System.currentTimeMillis() < end) {
                long inCycle = (System.currentTimeMillis() - phaseStart) % 6000;
                int[] lengths = inCycle < 2000 ? guide : data;
                for (int k = 0; k < 3; k++) {
                    int len = lengths[next++ % lengths.length];
                    sender.send(new DatagramPacket(buf, len, target, port));
                }
                DatagramPacket reply = new DatagramPacket(in, in.length);
                try {
                    listener.receive(reply);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (reply.getLength() >= 11 && (in[0] & 0xff) == expect) {
                    StringBuilder mac = new StringBuilder();
                    for (int i = 1; i <= 6; i++) {
                        mac.append(String.format("%02x", in[i] & 0xff));
                    }
                    InetAddress device = InetAddress.getByAddress(new byte[]{in[7], in[8], in[9], in[10]});
                    return new EspConfigResult(true, false, device, mac.toString());
                }
            }
        } catch (IOException e) {
            return new EspConfigResult(false, interrupted, null, null);
        }
        return new EspConfigResult(false, interrupted, null, null);
    }

    /** The phone's address towards the target, which the device answers. */
    private static byte[] localIp(InetAddress target) {
        try (DatagramSocket probe = new DatagramSocket()) {
            if (!target.isMulticastAddress() && !target.getHostAddress().equals("255.255.255.255")) {
                probe.connect(target, 9);
                InetAddress local = probe.getLocalAddress();
                if (local != null && local.getAddress().length == 4) {
                    return local.getAddress();
                }
            }
        } catch (IOException ignored) {
            // no route: the device answers on the broadcast address
        }
        return new byte[]{0, 0, 0, 0};
    }
}
