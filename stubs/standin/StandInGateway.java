// Stand-in for the maker's infrared home gateway (a device on the LAN), for tests and the
// README's start: answers discovery by UDP and keeps one TCP text session per phone, on 127.0.0.1.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A gateway with a name, the rights it grants ("power"), 10 scene slots of up to 10 actions, 16
 * timer slots and the IR codes it has sent and learned. Commands are the frames the app sends
 * ("/C002/0-0-hex", "/C003/", "/C005/", "/C007/", "/C008/", "/C009/", "/C010/", "/C150/n");
 * answers are "/R&lt;cmd&gt;/&lt;data code&gt;/&lt;payload&gt;" as the SDK's InfrareCenter reads them.
 */
public class StandInGateway {
    private static final String RS = "\u001e";

    public final String id;
    public final String mac;
    public final String ver;
    public volatile String name;
    public volatile boolean power = true;
    public volatile String rightFlag = "0";
    public volatile boolean learning;
    /** Scene slot to its name and actions (action number to {name, code}). */
    public final Map<Integer, Scene> scenes = Collections.synchronizedMap(new TreeMap<Integer, Scene>());
    public final Map<Integer, Timer> timers = Collections.synchronizedMap(new TreeMap<Integer, Timer>());
    public final List<String> sentCodes = new CopyOnWriteArrayList<>();
    public final List<String> learnedCodes = new CopyOnWriteArrayList<>();
    public final List<Integer> runScenes = new CopyOnWriteArrayList<>();
    public final List<Integer> stoppedScenes = new CopyOnWriteArrayList<>();
    public final List<String> received = new CopyOnWriteArrayList<>();

    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private DatagramSocket udp;
    private ServerSocket tcp;

    public static class Scene {
        public String name;
        public final Map<Integer, String[]> actions = new TreeMap<>();
    }

    public static class Timer {
        public String name;
        public String time;
        public String week;
        public int type;
        public String code;
    }

    public StandInGateway(String id, String mac, String ver, String name) {
        this.id = id;
        this.mac = mac;
        this.ver = ver;
        this.name = name;
    }

    /** Listens for discovery on udpPort (0: any free port) and for sessions on a free port. */
    public StandInGateway start(int udpPort) throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        udp = new DatagramSocket(new InetSocketAddress(lo, udpPort));
        tcp = new ServerSocket(0, 8, lo);
        daemon(new Runnable() {
            @Override
            public void run() {
                answerDiscovery();
            }
        });
        daemon(new Runnable() {
            @Override
            public void run() {
                acceptSessions();
            }
        });
        return this;
    }

    public int getUdpPort() {
        return udp.getLocalPort();
    }

    public int getTcpPort() {
        return tcp.getLocalPort();
    }

    public void stop() {
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
            // closed
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    /** The user points a remote at the gateway while it learns: the code goes to the phones. */
    public boolean learn(String code) {
        if (!learning) {
            return false;
        }
        learnedCodes.add(code);
        broadcast("/R007/300/" + code);
        return true;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in-gateway");
        t.setDaemon(true);
        t.start();
    }

    private void answerDiscovery() {
        byte[] buf = new byte[512];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                if (!"LE_SEARCH".equals(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8))) {
                    continue;
                }
                byte[] out = ("LE_GW\t" + id + "\t" + mac + "\t" + ver + "\t" + getTcpPort() + "\t" + name).getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(out, out.length, p.getAddress(), p.getPort()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void acceptSessions() {
        while (!tcp.isClosed()) {
            final Socket s;
            try {
                s = tcp.accept();
            } catch (IOException e) {
                return;
            }
            clients.add(s);
            daemon(new Runnable() {
                @Override
                public void run() {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        String line;
                        while ((line = in.readLine()) != null) {
                            received.add(line);
                            String answer = handle(line);
                            if (answer != null) {
                                write(s, answer);
                            }
                        }
                    } catch (IOException ignored) {
                        // the phone went away
                    }
                    clients.remove(s);
                }
            });
        }
    }

    private void write(Socket s, String frame) {
        try {
            OutputStream out = s.getOutputStream();
            synchronized (s) {
                out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException ignored) {
            clients.remove(s);
        }
    }

    /** Sends a frame to every phone (as the gateway does when its lists change). */
    public void push(String frame) {
        broadcast(frame);
    }

    private void broadcast(String frame) {
        for (Socket s : clients) {
            write(s, frame);
        }
    }

    /** Answers one command; list changes and scene states go to every phone, other answers to the sender. */
    synchronized String handle(String frame) {
        if (!frame.startsWith("/C") || frame.length() < 6) {
            return "/R000/0/unknown";
        }
        String cmd = frame.substring(2, 5);
        String body = frame.length() > 6 ? frame.substring(6) : "";
        try {
            switch (cmd) {
                case "002":
                    sentCodes.add(field(body, 2));
                    return "/R002/0/ok";
                case "005":
                    name = field(body, 2);
                    broadcast("/R005/2/" + name);
                    return null;
                case "007":
                    learning = "1".equals(field(body, 2));
                    return "/R007/0/" + (learning ? "on" : "off");
                case "150":
                    if (body.equals("1")) {
                        return "/R150/100/" + (power ? "1" : "0") + "\t" + rightFlag;
                    }
                    if (body.equals("6")) {
                        return "/R150/102/" + sceneList();
                    }
                    if (body.equals("0")) {
                        return "/R150/202/" + timerList();
                    }
                    return "/R150/0/unknown";
                case "008":
                    return scene(body);
                case "009": {
                    int slot = Integer.parseInt(body.split("-")[0], 16);
                    if (!scenes.containsKey(slot)) {
                        return "/R009/0/no scene";
                    }
                    boolean on = !body.endsWith("-0");
                    (on ? runScenes : stoppedScenes).add(slot);
                    broadcast("/R009/" + (on ? 104 : 105) + "/" + String.format("%02x", slot));
                    return null;
                }
                case "010":
                    return addTimer(body);
                case "003":
                    return editTimer(body);
                default:
                    return "/R" + cmd + "/0/unknown";
            }
        } catch (RuntimeException e) {
            return "/R" + cmd + "/0/error";
        }
    }

    private static String field(String body, int index) {
        String[] f = body.split("-", index + 1);
        return f.length > index ? f[index] : "";
    }

    /** "xx-op[-name[-code]]": xx = action*16+slot in hex; op 1 add/set, 2 rename, 0 delete. */
    private String scene(String body) {
        String[] f = body.split("-", 4);
        int v = Integer.parseInt(f[0], 16);
        int slot = v & 0xf;
        int action = v >> 4;
        if (slot < 1 || slot > 10 || action > 10) {
            return "/R008/0/bad slot";
        }
        String op = f.length > 1 ? f[1] : "";
        String actionName;
        String code;
        if (op.equals("0") || op.equals("1") || op.equals("2")) {
            actionName = f.length > 2 ? f[2] : "";
            code = f.length > 3 ? f[3] : "";
        } else {
            // "xx-name-code": an add without the op field
            actionName = op;
            code = f.length > 2 ? f[2] + (f.length > 3 ? "-" + f[3] : "") : "";
            op = "1";
        }
        Scene scene = scenes.get(slot);
        int event;
        if (op.equals("1") && action == 0) {
            if (scene == null) {
                scene = new Scene();
                scenes.put(slot, scene);
            }
            scene.name = actionName;
            event = 101;
        } else if (scene == null) {
            return "/R008/0/no scene";
        } else if (op.equals("1")) {
            if (!scene.actions.containsKey(action) && scene.actions.size() >= 10) {
                return "/R008/0/full";
            }
            scene.actions.put(action, new String[]{actionName, code});
            event = 102;
        } else if (op.equals("2")) {
            if (action == 0) {
                scene.name = actionName;
            } else if (scene.actions.containsKey(action)) {
                scene.actions.get(action)[0] = actionName;
            }
            event = 102;
        } else if (action == 0) {
            scenes.remove(slot);
            event = 103;
        } else {
            scene.actions.remove(action);
            event = 102;
        }
        broadcast("/R008/" + event + "/" + sceneList());
        return null;
    }

    /** "id-02-type-name-1-HHMM-week-code", id 1..16 in decimal. */
    private String addTimer(String body) {
        String[] f = body.split("-", 8);
        int slot = Integer.parseInt(f[0]);
        if (slot < 1 || slot > 16 || f.length < 8) {
            return "/R010/0/bad timer";
        }
        Timer t = new Timer();
        t.type = Integer.parseInt(f[2]);
        t.name = f[3];
        t.time = f[5];
        t.week = f[6];
        t.code = f[7];
        boolean existed = timers.containsKey(slot);
        timers.put(slot, t);
        broadcast("/R010/" + (existed ? 202 : 201) + "/" + timerList());
        return null;
    }

    /** "id-00" delete, "id-01-name" rename, "id-02-HHMMssWW" time and week byte. */
    private String editTimer(String body) {
        String[] f = body.split("-", 3);
        int slot = Integer.parseInt(f[0]);
        Timer t = timers.get(slot);
        if (t == null) {
            return "/R003/0/no timer";
        }
        int event = 202;
        if (f[1].equals("00")) {
            timers.remove(slot);
            event = 203;
        } else if (f[1].equals("01")) {
            t.name = f[2];
        } else if (f[1].equals("02") && f[2].length() == 8) {
            t.time = f[2].substring(0, 4);
            t.week = f[2].substring(6, 8);
        } else {
            return "/R003/0/bad edit";
        }
        broadcast("/R003/" + event + "/" + timerList());
        return null;
    }

    private String sceneList() {
        StringBuilder b = new StringBuilder();
        synchronized (scenes) {
            for (Map.Entry<Integer, Scene> e : scenes.entrySet()) {
                if (b.length() > 0) {
                    b.append(RS);
                }
                b.append(e.getKey()).append('\t').append(e.getValue().name);
                for (Map.Entry<Integer, String[]> a : e.getValue().actions.entrySet()) {
                    b.append('\t').append(a.getKey()).append('\t').append(a.getValue()[0]).append('\t').append(a.getValue()[1]);
                }
            }
        }
        return b.toString();
    }

    private String timerList() {
        List<String> records = new ArrayList<>();
        synchronized (timers) {
            for (Map.Entry<Integer, Timer> e : timers.entrySet()) {
                Timer t = e.getValue();
                records.add(e.getKey() + "\t" + t.name + "\t" + t.time + "\t" + t.week + "\t" + t.type + "\t" + t.code);
            }
        }
        return String.join(RS, records);
    }

    /** Runs one gateway until killed: java standin.StandInGateway [udpPort]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 48899;
        StandInGateway g = new StandInGateway("A1B2C3D4", "AC:CF:23:00:00:01", "1.0.3", "Gateway").start(port);
        System.out.println("stand-in gateway: discovery udp 127.0.0.1:" + g.getUdpPort() + ", session tcp 127.0.0.1:" + g.getTcpPort());
        Thread.currentThread().join();
    }
}
