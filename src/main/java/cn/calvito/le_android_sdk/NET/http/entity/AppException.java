package cn.calvito.le_android_sdk.NET.http.entity;

/**
 * A failed HTTP call: the connection failed, the server answered with an error, or the answer
 * could not be read.
 */
public class AppException extends Exception {
    private final int code;

    public AppException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
