/*
 * Stand-in for the simple-BLE share host (http://app.share-host.example/native/app/simble/...):
 * createCode.php keeps a posted share (form field data, the share as JSON) under a new 32-character
 * code; getShareData.php gives the share back for its code. Listens on 127.0.0.1; point the app at
 * it with the system property lskj.host = 127.0.0.1:port.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ShareHostServer {
    private static final String BASE = "/native/app/simble/";
    private final HttpServer server;
    private final Map<String, JsonObject> shares = new LinkedHashMap<>();

    public ShareHostServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE + "createCode.php", this::createCode);
        server.createContext(BASE + "getShareData.php", this::getShareData);
    }

    public ShareHostServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** host:port, for the system property lskj.host. */
    public String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Keeps a share (owner, contentdesc, content, createtime) and returns its new code. */
    public synchronized String put(JsonObject share) {
        String code = UUID.randomUUID().toString().replace("-", "");
        JsonObject stored = share.deepCopy();
        stored.addProperty("id", String.valueOf(shares.size() + 1));
        stored.addProperty("sharecode", code);
        shares.put(code, stored);
        return code;
    }

    public synchronized JsonObject get(String code) {
        return shares.get(code);
    }

    private void createCode(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        JsonObject answer = new JsonObject();
        if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("data=")) {
            answer.addProperty("isSuccess", false);
            answer.addProperty("errorCode", "400");
            answer.addProperty("errorMsg", "no data");
        } else {
            try {
                JsonObject share = JsonParser.parseString(body.substring("data=".length())).getAsJsonObject();
                answer.addProperty("isSuccess", true);
                answer.addProperty("result", put(share));
            } catch (RuntimeException e) {
                answer.addProperty("isSuccess", false);
                answer.addProperty("errorCode", "400");
                answer.addProperty("errorMsg", "bad data");
            }
        }
        send(exchange, answer);
    }

    private void getShareData(HttpExchange exchange) throws IOException {
        String code = query(exchange.getRequestURI().getRawQuery()).get("shareCode");
        JsonObject share = code == null ? null : get(code);
        JsonObject answer = new JsonObject();
        if (share == null) {
            answer.addProperty("isSuccess", false);
            answer.addProperty("errorCode", 404);
            answer.addProperty("errorMsg", "no share for this code");
        } else {
            answer.addProperty("isSuccess", true);
            answer.add("result", share);
        }
        send(exchange, answer);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
