package cn.jaldano.simpleblesdk.event;

/**
 * An event of the simple-BLE module on the app's event bus: what happened (type) and its data.
 */
public class SimpleBleEvent {
    public String type;
    public Object data;

    public SimpleBleEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
