package app.wifi.sdk.config.esp;

import java.net.InetAddress;

/**
 * How an ESP-Touch run ended: a device answered (with its address), nobody did, or it was stopped.
 */
public class EspConfigResult {
    private final boolean suc;
    private final boolean cancelled;
    private final InetAddress inetAddress;
    private final String bssid;

    public EspConfigResult(boolean suc, boolean cancelled, InetAddress inetAddress, String bssid) {
        this.suc = suc;
        this.cancelled = cancelled;
        this.inetAddress = inetAddress;
        this.bssid = bssid;
    }

    public boolean isSuc() {
        return suc;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }

    /** The device's MAC as it answered. */
    public String getBssid() {
        return bssid;
    }
}
