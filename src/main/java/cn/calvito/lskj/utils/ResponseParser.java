/*
 * Turns a cloud answer into an Error whose flag is the success field and whose message is msg.
 */
package cn.calvito.lskj.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.calvito.lskj.base.Error;

/** Reads the cloud answer {"success":..,"msg":..} into an Error. */
public class ResponseParser {
    public static Error parse(String json) {
        try {
            JsonObject o = new Gson().fromJson(json, JsonObject.class);
            // ok is true only when success is present and true; a null parse result gives false
            // and "".
            boolean ok = o != null && o.has("success") && o.get("success").getAsBoolean();
            return new Error(ok, o != null && o.has("msg") ? o.get("msg").getAsString() : "");
        } catch (RuntimeException e) {
            // Text that Gson can't read as an object ends up here, with the raw text as the
            // message.
            return new Error(false, String.valueOf(json));
        }
    }
}
