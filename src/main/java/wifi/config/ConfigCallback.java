package wifi.config;

/**
 * onSuccess receives "EspConfig" or "AirKiss" as type. onTick2 receives the seconds left.
 */
public interface ConfigCallback {
    void onSuccess(String ip, String type);
    void onFailure(String info);
    void onTick2(int time);
}
