// Stand-in for a new gateway that is not yet on the Wi-Fi and learns the network by sniffing the
// lengths of the phone's UDP packets (the length code of GatewayProgressActivity), for tests: it
// listens on 127.0.0.1 and answers on the phone's port 10000.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads packet lengths: after a preamble of 10 packets of 50 bytes, each packet of 100 + b bytes
 * is one byte b of "SSID 0 password 0 checksum" (checksum: the low byte of the sum before it).
 * When the checksum holds it keeps the SSID and password and answers 8 bytes of the target
 * character 1 + checksum % 126 to 127.0.0.1 on the reply port.
 */
public class StandInApDevice {
    public volatile String ssid;
    public volatile String password;
    private final int replyPort;
    private DatagramSocket socket;

    public StandInApDevice(int replyPort) {
        this.replyPort = replyPort;
    }

    public StandInApDevice start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread t = new Thread(this::listen, "stand-in-ap-device");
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
        byte[] buf = new byte[1600];
        byte[] data = new byte[300];
        int preamble = 0;
        int n = -1;
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                return;
            }
            int len = p.getLength();
            if (len == 50) {
                preamble++;
                n = preamble >= 10 ? 0 : -1;
                continue;
            }
            preamble = 0;
            if (n < 0 || len < 100 || len > 355 || n >= data.length) {
                n = -1;
                continue;
            }
            data[n++] = (byte) (len - 100);
            if (done(Arrays.copyOf(data, n))) {
                n = -1;
            }
        }
    }

    /** A whole message: "SSID 0 password 0 checksum" with a good checksum; answers it. */
    private boolean done(byte[] d) {
        int first = -1;
        int second = -1;
        for (int i = 0; i < d.length; i++) {
            if (d[i] == 0) {
                if (first < 0) {
                    first = i;
                } else {
                    second = i;
                    break;
                }
            }
        }
        if (second < 0 || d.length != second + 2) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i <= second; i++) {
            sum += d[i] & 0xff;
        }
        if ((byte) sum != d[second + 1]) {
            return true;
        }
        ssid = new String(d, 0, first, StandardCharsets.UTF_8);
        password = new String(d, first + 1, second - first - 1, StandardCharsets.UTF_8);
        byte[] answer = new byte[8];
        Arrays.fill(answer, (byte) (1 + (sum & 0xff) % 126));
        try (DatagramSocket out = new DatagramSocket()) {
            out.send(new DatagramPacket(answer, answer.length, InetAddress.getByName("127.0.0.1"), replyPort));
        } catch (IOException ignored) {
            // the phone is gone
        }
        return true;
    }
}
