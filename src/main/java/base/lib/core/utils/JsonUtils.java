package base.lib.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a JSON object into a map (numbers as Double, objects as maps); an empty map when the text
 * is no JSON object.
 */
public class JsonUtils {
    public static Map<String, Object> parse(String json) {
        try {
            Map<String, Object> map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            return map == null ? new HashMap<String, Object>() : map;
        } catch (RuntimeException e) {
            return new HashMap<>();
        }
    }
}
