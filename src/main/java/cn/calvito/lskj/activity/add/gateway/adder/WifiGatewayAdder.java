package cn.calvito.lskj.activity.add.gateway.adder;

import android.content.Context;

import app.wifi.sdk.config.esp.EspConfigResult;
import app.wifi.sdk.config.esp.EspDeviceConfigurator;

/**
 * Adds a gateway by ESP-Touch (SmartConfig): the network's name and password go out in the
 * lengths of UDP packets until the gateway answers. The ESP-Touch data always carries the SSID,
 * so a hidden network needs nothing more.
 */
public class WifiGatewayAdder implements GatewayAdder {
    private final EspDeviceConfigurator configurator;
    private volatile boolean interrupted;

    public WifiGatewayAdder(String ssid, String bssid, String password, boolean ssidHidden, Context context) {
        configurator = new EspDeviceConfigurator(ssid, bssid, password, context);
    }

    @Override
    public AddResult execute() {
        EspConfigResult result = configurator.configure();
        return new AddResult(result.isSuc(), interrupted || result.isCancelled(), result.getInetAddress());
    }

    @Override
    public void interrupt() {
        interrupted = true;
        configurator.interrupt();
    }
}
