/*
 * Parses an answer body with Gson into the type held: either a plain Class or, through the
 * protected constructor, a generic Type such as GoodsListParser's list.
 */
package cn.calvito.lskj.utils.api;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads a cloud answer (JSON) into T.
 */
public class ResponseParser<T> {
    private final Type type;

    public ResponseParser(Class<T> type) {
        this.type = type;
    }

    protected ResponseParser(Type type) {
        this.type = type;
    }

    public T parse(String body) {
        // Uses a new Gson on each call; subclasses may override this, as ApiRequest does to return
        // the text unchanged.
        return new Gson().fromJson(body, type);
    }
}
