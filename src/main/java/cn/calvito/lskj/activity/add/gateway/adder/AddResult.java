/*
 * Holds the outcome of one GatewayAdder run, fixed at construction: success, whether it was
 * cancelled, and the gateway's address.
 */
package cn.calvito.lskj.activity.add.gateway.adder;

import java.net.InetAddress;

/**
 * How adding a gateway ended: the gateway's address when it answered.
 */
public class AddResult {
    private final boolean success;
    /**
     * WifiGatewayAdder sets this whenever interrupt was called, whatever the configurator reports.
     */
    private final boolean cancelled;
    private final InetAddress inetAddress;

    public AddResult(boolean success, boolean cancelled, InetAddress inetAddress) {
        this.success = success;
        this.cancelled = cancelled;
        this.inetAddress = inetAddress;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
