package cn.calvito.bpmodule.notify;

/**
 * A notice for the home: "error" shows the banner with an ErrorMsgObj, "clear_error" hides it.
 */
public class NoticeEvent {
    public String type;
    public Object data;

    public NoticeEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
