/*
 * Stand-in for the maker's cloud remote calls (upload, list and delete of infrared remotes), kept
 * by StandInCloud per gateway.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInRemotes {
    /** gwId -> devId -> fields (name, typeId, brandId, modelId). */
    public final Map<String, Map<String, Map<String, String>>> remotes = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger(1);

    /** The answer to a /remote/ path, or null when the path is not a remote call. */
    String answer(String path, Map<String, String> q) {
        String gwId = String.valueOf(q.get("gwId"));
        Map<String, Map<String, String>> ofGateway = remotes.computeIfAbsent(gwId, k -> new LinkedHashMap<>());
        switch (path) {
            case "/remote/add": {
                String devId = "r" + next.getAndIncrement();
                Map<String, String> r = new LinkedHashMap<>();
                for (String k : new String[]{"name", "typeId", "brandId", "modelId"}) {
                    r.put(k, q.get(k));
                }
                ofGateway.put(devId, r);
                return "{\"success\":true,\"result\":\"" + devId + "\"}";
            }
            case "/remote/list": {
                List<String> items = new ArrayList<>();
                for (Map.Entry<String, Map<String, String>> e : ofGateway.entrySet()) {
                    StringBuilder b = new StringBuilder("{\"devId\":\"" + e.getKey() + "\",\"gwId\":\"" + gwId + "\"");
                    for (Map.Entry<String, String> f : e.getValue().entrySet()) {
                        b.append(",\"").append(f.getKey()).append("\":\"").append(String.valueOf(f.getValue()).replace("\"", "\\\"")).append('"');
                    }
                    items.add(b.append('}').toString());
                }
                return "{\"success\":true,\"result\":[" + String.join(",", items) + "]}";
            }
            case "/remote/delete":
                return ofGateway.remove(String.valueOf(q.get("devId"))) != null ? "{\"success\":true,\"result\":true}"
                        : "{\"success\":false,\"errorCode\":\"NOT_FOUND\"}";
            default:
                return null;
        }
    }
}
