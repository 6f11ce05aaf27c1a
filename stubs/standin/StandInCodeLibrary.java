/*
 * Stand-in for the infrared code library server (InfraredUrls: /cgi-bin/t.cgi?cmd=ele_type,
 * device_brand, device_count, device_key, key_val), answering from a small data file
 * (stubs/standin/code-library.json) of appliance types, brands, model rows and key frames.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInCodeLibrary {
    private final JsonObject data;
    private HttpServer server;
    /** Every query string asked, in order. */
    public final List<String> queries = new CopyOnWriteArrayList<>();

    public StandInCodeLibrary(File dataFile) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    public StandInCodeLibrary() throws IOException {
        this(new File("stubs/standin/code-library.json"));
    }

    public StandInCodeLibrary start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cgi-bin/t.cgi", this::serve);
        server.start();
        return this;
    }

    /** host:port, the value of the system property infrared.codelib.host. */
    public String hostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        queries.add(raw);
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            q.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        JsonElement root = answer(q);
        byte[] out = (root == null ? "" : "{\"root\":" + root + "}").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(root == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(Map<String, String> q) {
        String cmd = String.valueOf(q.get("cmd"));
        String type = q.get("id");
        switch (cmd) {
            case "ele_type":
                return data.get("types");
            case "device_brand":
                return data.getAsJsonObject("brands").get(type);
            case "device_key": {
                JsonArray keys = data.getAsJsonObject("keys").getAsJsonArray(type);
                if (keys == null) {
                    return null;
                }
                JsonArray out = new JsonArray();
                for (JsonElement k : keys) {
                    JsonObject o = new JsonObject();
                    o.add("name", k.getAsJsonObject().get("name"));
                    o.add("kv", k.getAsJsonObject().get("kv"));
                    out.add(o);
                }
                return out;
            }
            case "device_count": {
                JsonArray brands = data.getAsJsonObject("models").getAsJsonArray(type);
                int brand = Integer.parseInt(q.get("brand"));
                return brands == null || brand < 0 || brand >= brands.size() ? null : brands.get(brand);
            }
            case "key_val": {
                JsonArray keys = data.getAsJsonObject("keys").getAsJsonArray(type);
                if (keys == null) {
                    return null;
                }
                for (JsonElement k : keys) {
                    if (k.getAsJsonObject().get("kv").getAsString().equals(q.get("key"))) {
                        return frame(k.getAsJsonObject().getAsJsonArray("frame"), Integer.parseInt(q.get("row")));
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }

    /** The key's frame for one model row: the row goes into byte 1. */
    static JsonArray frame(JsonArray template, int row) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < template.size(); i++) {
            out.add(i == 1 ? row & 0xff : template.get(i).getAsInt());
        }
        return out;
    }

    /** Runs the library until killed: java standin.StandInCodeLibrary [port]. */
    public static void main(String[] args) throws Exception {
        StandInCodeLibrary lib = new StandInCodeLibrary().start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("code library on " + lib.hostPort());
    }
}
