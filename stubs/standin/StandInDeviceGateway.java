// Stand-in for the maker's home gateway with its sub-devices (security sensors, controls,
// repeaters), for tests: the infrared gateway of StandInGateway plus the sub-device commands.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps sub-devices by serial number and answers "/C001/0" (list), "/C006/0-0-1|0" (pairing
 * on/off), "/C004/sn-type" (delete), "/C005/sn-type-name" (rename), "/C002/sn-type-control" (a
 * control string laid over the device's 32 characters, "X" keeping a place). List changes go to
 * every phone as "/R&lt;cmd&gt;/&lt;code&gt;/&lt;list&gt;": 1 list, 114 added, 115 deleted, 116
 * changed; a device is "sn TAB type TAB status TAB mode TAB sub TAB online TAB control TAB name TAB
 * mac".
 * Commands for sn "0" (the gateway itself) go to StandInGateway.
 */
public class StandInDeviceGateway extends StandInGateway {
    public static class Device {
        public String sn, type, status, mode = "00", sub = "00", name, mac;
        public int online = 1;
        public String control = "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";
    }

    public final Map<String, Device> devices = new TreeMap<>();
    public volatile boolean pairing;
    public final List<String> controls = new ArrayList<>();

    public StandInDeviceGateway(String id, String mac, String ver, String name) {
        super(id, mac, ver, name);
    }

    /** Adds a device without pairing (as if paired before). */
    public synchronized Device put(String sn, String type, String status, String name) {
        Device d = new Device();
        d.sn = sn;
        d.type = type;
        d.status = status;
        d.name = name;
        d.mac = "AC:CF:" + sn;
        devices.put(sn, d);
        return d;
    }

    /** A device asks to join: taken only while pairing is on; every phone hears of it. */
    public synchronized boolean pair(String sn, String type, String status, String name) {
        if (!pairing) {
            return false;
        }
        put(sn, type, status, name);
        push("/R006/114/" + list());
        return true;
    }

    @Override
    synchronized String handle(String frame) {
        if (frame.length() < 6 || !frame.startsWith("/C")) {
            return super.handle(frame);
        }
        String cmd = frame.substring(2, 5);
        String[] f = frame.substring(6).split("-", 3);
        switch (cmd) {
            case "001":
                return "/R001/1/" + list();
            case "006":
                pairing = f.length > 2 && "1".equals(f[2]);
                return "/R006/0/" + (pairing ? "on" : "off");
            case "004":
                if (devices.remove(f[0]) == null) {
                    return "/R004/0/no device";
                }
                push("/R004/115/" + list());
                return null;
            case "005":
            case "002": {
                Device d = devices.get(f[0]);
                if ("0".equals(f[0]) || d == null || f.length < 3) {
                    return super.handle(frame);
                }
                if (cmd.equals("005")) {
                    d.name = f[2];
                } else {
                    controls.add(f[2]);
                    apply(d, f[2]);
                }
                push("/R" + cmd + "/116/" + list());
                return null;
            }
            default:
                return super.handle(frame);
        }
    }

    private static void apply(Device d, String control) {
        char[] c = d.control.toCharArray();
        for (int i = 0; i < control.length() && i < c.length; i++) {
            if (control.charAt(i) != 'X') {
                c[i] = control.charAt(i);
            }
        }
        d.control = new String(c);
        if (control.length() >= 2 && !control.startsWith("XX")) {
            d.status = control.substring(0, 2);
        }
        if (control.length() >= 12 && control.charAt(10) != 'X') {
            d.sub = control.substring(10, 12);
        }
        if (control.length() >= 20 && control.charAt(18) != 'X') {
            d.mode = control.substring(18, 20);
        }
    }

    synchronized String list() {
        StringBuilder b = new StringBuilder();
        for (Device d : devices.values()) {
            if (b.length() > 0) {
                b.append('\u001e');
            }
            b.append(d.sn).append('\t').append(d.type).append('\t').append(d.status).append('\t')
                    .append(d.mode).append('\t').append(d.sub).append('\t').append(d.online).append('\t')
                    .append(d.control).append('\t').append(d.name).append('\t').append(d.mac);
        }
        return b.toString();
    }
}
