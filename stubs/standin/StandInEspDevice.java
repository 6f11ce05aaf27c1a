// Stand-in for a gateway that is not yet on the Wi-Fi and listens for ESP-Touch (SmartConfig),
// for tests and the README's start: reads the packet lengths sent to it on 127.0.0.1 and, once
// it has decoded the network's name and password, answers the phone.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Decodes the data code: three lengths per byte (40 added): crcHigh<<4|high nibble,
 * 0x100|index, crcLow<<4|low nibble, checked with CRC-8 of (byte, index); the bytes are total
 * length, password length, SSID CRC, BSSID CRC, XOR, phone IPv4, password, SSID. Then answers
 * (SSID length + password length + 9, its MAC, its IPv4) to 127.0.0.1 on the reply port.
 */
public class StandInEspDevice {
    public volatile String ssid;
    public volatile String password;
    private final byte[] mac;
    private final byte[] ip;
    private final int replyPort;
    private DatagramSocket socket;

    public StandInEspDevice(byte[] mac, byte[] ip, int replyPort) {
        this.mac = mac;
        this.ip = ip;
        this.replyPort = replyPort;
    }

    public StandInEspDevice start(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(this::listen, "stand-in-esp-device");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void listen() {
        byte[] buf = new byte[2048];
        int[] last = new int[3];
        Integer[] bytes = new Integer[256];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                return;
            }
            last[0] = last[1];
            last[1] = last[2];
            last[2] = p.getLength() - 40;
            int a = last[0], b = last[1], c = last[2];
            if (a < 0 || a > 0xff || b < 0x100 || b > 0x1ff || c < 0 || c > 0xff) {
                continue;
            }
            int index = b & 0xff;
            int value = (a & 0xf) << 4 | (c & 0xf);
            int crc = (a >> 4) << 4 | (c >> 4);
            if (app.wifi.sdk.config.esp.EspDeviceConfigurator.crc8(new byte[]{(byte) value, (byte) index}) != crc) {
                continue;
            }
            bytes[index] = value;
            if (ssid == null && decode(bytes)) {
                answer();
            }
        }
    }

    private boolean decode(Integer[] bytes) {
        if (bytes[0] == null || bytes[1] == null) {
            return false;
        }
        int total = bytes[0];
        int xor = 0;
        byte[] d = new byte[total];
        for (int i = 0; i < total; i++) {
            if (bytes[i] == null) {
                return false;
            }
            d[i] = (byte) (int) bytes[i];
            if (i != 4) {
                xor ^= bytes[i];
            }
        }
        if (xor != (d[4] & 0xff)) {
            return false;
        }
        int pwdLen = d[1] & 0xff;
        password = new String(d, 9, pwdLen, StandardCharsets.UTF_8);
        ssid = new String(d, 9 + pwdLen, total - 9 - pwdLen, StandardCharsets.UTF_8);
        return true;
    }

    private void answer() {
        byte[] out = new byte[11];
        out[0] = (byte) (ssid.getBytes(StandardCharsets.UTF_8).length + password.getBytes(StandardCharsets.UTF_8).length + 9);
        System.arraycopy(mac, 0, out, 1, 6);
        System.arraycopy(ip, 0, out, 7, 4);
        try {
            for (int i = 0; i < 3; i++) {
                socket.send(new DatagramPacket(out, out.length, InetAddress.getByName("127.0.0.1"), replyPort));
            }
        } catch (IOException ignored) {
            // the phone stopped listening
        }
    }
}
