// Stand-in for the maker's cloud, the scene widget's calls: each user's gateways with their names,
// each gateway's scenes, and signing in again with name and password. Plugs into StandInCloud.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the gateways' names, their scenes (hex scene id to name) and the users' passwords; the
 * users, their tokens and which gateways they may use stay in the StandInCloud it serves with.
 * Gateways are listed by id.
 */
public class StandInSceneCloud {
    private final StandInCloud cloud;
    public final Map<String, String> passwordByUser = new ConcurrentHashMap<>();
    public final Map<String, String> gatewayNames = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> scenes = new ConcurrentHashMap<>();

    public StandInSceneCloud(StandInCloud cloud) {
        this.cloud = cloud;
        final java.util.function.BiFunction<String, Map<String, String>, String> before = cloud.more;
        cloud.more = (path, q) -> {
            String a = answer(path, q);
            return a != null || before == null ? a : before.apply(path, q);
        };
    }

    /** A gateway bound to the user, with its name. */
    public void addGateway(String userId, String gwId, String name) {
        cloud.bind(gwId, userId);
        gatewayNames.put(gwId, name);
    }

    public void addScene(String gwId, String sceneId, String name) {
        scenes.computeIfAbsent(gwId, k -> new LinkedHashMap<>()).put(sceneId, name);
    }

    private String answer(String path, Map<String, String> q) {
        switch (path) {
            case "/user/login": {
                for (Map.Entry<String, String> e : cloud.nameByUser.entrySet()) {
                    String pwd = passwordByUser.get(e.getKey());
                    if (e.getValue().equals(q.get("username")) && pwd != null && pwd.equals(q.get("password"))) {
                        String token = UUID.randomUUID().toString().replace("-", "");
                        cloud.userByToken.put(token, e.getKey());
                        return "{\"success\":true,\"access_token\":\"" + token + "\"}";
                    }
                }
                return fail("LOGIN_FAILED");
            }
            case "/gateway/all": {
                String user = cloud.userByToken.get(String.valueOf(q.get("token")));
                if (user == null) {
                    return fail("TOKEN_INVALID");
                }
                List<String> items = new ArrayList<>();
                for (Map.Entry<String, Map<String, Integer>> e : new java.util.TreeMap<>(cloud.members).entrySet()) {
                    if (e.getValue().containsKey(user)) {
                        items.add("{\"id\":\"" + e.getKey() + "\",\"name\":\"" + gatewayNames.getOrDefault(e.getKey(), "") + "\",\"status\":\"1\"}");
                    }
                }
                return "{\"success\":true,\"result\":[" + String.join(",", items) + "]}";
            }
            case "/scene/list": {
                String user = cloud.userByToken.get(String.valueOf(q.get("token")));
                Map<String, Integer> m = cloud.members.get(String.valueOf(q.get("gwId")));
                if (user == null || m == null || !m.containsKey(user)) {
                    return fail(user == null ? "TOKEN_INVALID" : "PERMISSION_DENIED");
                }
                List<String> items = new ArrayList<>();
                for (Map.Entry<String, String> e : scenes.getOrDefault(q.get("gwId"), new LinkedHashMap<>()).entrySet()) {
                    items.add("{\"scene_id\":\"" + e.getKey() + "\",\"name\":\"" + e.getValue() + "\"}");
                }
                return "{\"success\":true,\"result\":[" + String.join(",", items) + "]}";
            }
            default:
                return null;
        }
    }

    private static String fail(String code) {
        return "{\"success\":false,\"errorCode\":\"" + code + "\",\"msg\":\"" + code + "\"}";
    }
}
