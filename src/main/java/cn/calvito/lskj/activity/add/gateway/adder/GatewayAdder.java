package cn.calvito.lskj.activity.add.gateway.adder;

/**
 * A way of bringing a new gateway onto the Wi-Fi: execute blocks until the gateway answers, the
 * time is up or interrupt is called.
 */
public interface GatewayAdder {
    AddResult execute();

    void interrupt();
}
