// Stand-in for the maker's cloud (gateway bind/unbind, bind state, members, share, gateway list,
// newest firmware), for tests and the README's start: a small HTTP server on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps users (token to user id and name), which user each gateway is bound to, the members of
 * each gateway with their rights, the shares handed out and the newest firmware; answers
 * {"success":..,"errorCode":..,"result":..} from that.
 */
public class StandInCloud {
    public final Map<String, String> userByToken = new ConcurrentHashMap<>();
    public final Map<String, String> nameByUser = new ConcurrentHashMap<>();
    /** Gateway id to the user it is bound to. */
    public final Map<String, String> ownerByGateway = new ConcurrentHashMap<>();
    /** Gateway id to its members (user id to right type: 1 admin, 2 member). */
    public final Map<String, Map<String, Integer>> members = new ConcurrentHashMap<>();
    public final Map<String, String> shares = new ConcurrentHashMap<>();
    public volatile String firmwareVer;
    public volatile String firmwareInfo;
    public final List<String> requests = new ArrayList<>();
    public final StandInRemotes remotes = new StandInRemotes();
    private HttpServer server;

    public StandInCloud start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void addUser(String token, String userId, String name) {
        userByToken.put(token, userId);
        nameByUser.put(userId, name);
    }

    /** What the gateway does when given a user id: binds itself to that account. */
    public void bind(String gwId, String userId) {
        ownerByGateway.put(gwId, userId);
        members.computeIfAbsent(gwId, k -> new LinkedHashMap<>()).put(userId, 1);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(path);
        }
        String answer;
        synchronized (this) {
            answer = answer(path, q);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer.isEmpty() ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** More calls (path, query) to answer; null from it leaves the call to this class. */
    public java.util.function.BiFunction<String, Map<String, String>, String> more;

    private String answer(String path, Map<String, String> q) {
        String extra = more == null ? null : more.apply(path, q);
        if (extra != null) {
            return extra;
        }
        String gwId = q.get("gwId");
        if (path.equals("/firmware/latest")) {
            return firmwareVer == null ? fail("NO_FIRMWARE")
                    : ok("{\"ver\":" + str(firmwareVer) + ",\"info\":" + str(firmwareInfo) + "}");
        }
        String user = userByToken.get(String.valueOf(q.get("token")));
        if (user == null) {
            return fail("TOKEN_INVALID");
        }
        switch (path) {
            case "/gateway/list": {
                List<String> items = new ArrayList<>();
                for (Map.Entry<String, Map<String, Integer>> e : members.entrySet()) {
                    Integer right = e.getValue().get(user);
                    if (right != null) {
                        items.add("{\"gwId\":" + str(e.getKey()) + ",\"status\":\"1\",\"rightFlag\":" + str(right == 1 ? "0" : "1") + "}");
                    }
                }
                return ok("[" + String.join(",", items) + "]");
            }
            case "/gateway/unbind":
                if (!user.equals(ownerByGateway.get(gwId))) {
                    return fail("PERMISSION_DENIED");
                }
                ownerByGateway.remove(gwId);
                members.remove(gwId);
                return ok("true");
            case "/gateway/bindState":
                if (!members.containsKey(gwId) || !members.get(gwId).containsKey(user)) {
                    return fail("PERMISSION_DENIED");
                }
                return ok(String.valueOf(ownerByGateway.containsKey(gwId)));
            case "/gateway/members": {
                Map<String, Integer> m = members.get(gwId);
                if (m == null || !m.containsKey(user)) {
                    return fail("PERMISSION_DENIED");
                }
                List<String> items = new ArrayList<>();
                for (Map.Entry<String, Integer> e : m.entrySet()) {
                    items.add("{\"uid\":" + str(e.getKey()) + ",\"username\":" + str(nameByUser.get(e.getKey())) + ",\"rightType\":" + e.getValue() + "}");
                }
                return ok("[" + String.join(",", items) + "]");
            }
            case "/gateway/share": {
                if (!user.equals(ownerByGateway.get(gwId))) {
                    return fail("PERMISSION_DENIED");
                }
                String code = UUID.randomUUID().toString().replace("-", "");
                shares.put(code, gwId);
                return ok(str(code));
            }
            default:
                String remote = remotes.answer(path, q);
                return remote == null ? "" : remote;
        }
    }

    private static String ok(String resultJson) {
        return "{\"success\":true,\"result\":" + resultJson + "}";
    }

    private static String fail(String code) {
        return "{\"success\":false,\"errorCode\":" + str(code) + "}";
    }

    private static String str(String s) {
        if (s == null) {
            return "null";
        }
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the cloud until killed: java standin.StandInCloud [port]. */
    public static void main(String[] args) throws Exception {
        StandInCloud cloud = new StandInCloud().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in cloud: " + cloud.baseUrl());
        Thread.currentThread().join();
    }
}
