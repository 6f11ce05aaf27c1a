package cn.calvito.lskj.base;

/** The outcome of a cloud call: ok, or failed with a message. */
public class Error {
    private final boolean ok;
    private final String msg;

    public Error(boolean ok, String msg) {
        this.ok = ok;
        this.msg = msg;
    }

    public boolean isOk() {
        return ok;
    }

    public String getMsg() {
        return msg;
    }
}
