package wifi.config;

/**
 * onSuccess receives "EspConfig" or "AirKiss" as type. onCountdown receives the seconds left.
 */
public interface ConfigCallback {
    void onSuccess(String ip, String type);
    void onFailure(String info);
    void onCountdown(int time);
}
