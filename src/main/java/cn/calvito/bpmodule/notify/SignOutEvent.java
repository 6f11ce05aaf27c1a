package cn.calvito.bpmodule.notify;

/**
 * The user signed out; "SING_OUT_INTENT" closes the home.
 */
public class SignOutEvent {
    public String type;

    public SignOutEvent(String type) {
        this.type = type;
    }
}
