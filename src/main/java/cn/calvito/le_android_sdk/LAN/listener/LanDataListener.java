package cn.calvito.le_android_sdk.LAN.listener;

/**
 * Gets what a gateway reported, with its data code: 2 gateway list or name changed, 100 rights
 * ("power") known, 101/102/103 scene added/changed/deleted, 201/202/203 timer added/changed/
 * deleted, 300 a learned IR code (data is the code). Called on the session's thread.
 */
public interface LanDataListener {
    void onDataReceived(Object data, int code);
}
