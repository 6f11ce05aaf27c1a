package lib.base.common.utils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The security sensors now in alarm, one entry per gateway and device, so that an alarm is
 * recorded once until the sensor reports calm again.
 */
public class SecurityQueue {
    private static final SecurityQueue instance = new SecurityQueue();
    private final List<SecurityCommand> alarms = new CopyOnWriteArrayList<>();

    public static SecurityQueue getInstance() {
        return instance;
    }

    public void add(SecurityCommand command) {
        ((CopyOnWriteArrayList<SecurityCommand>) alarms).addIfAbsent(command);
    }

    public void remove(SecurityCommand command) {
        alarms.remove(command);
    }

    public boolean contains(SecurityCommand command) {
        return alarms.contains(command);
    }

    /** One alarming device: gateway, serial number and type. */
    public static class SecurityCommand {
        private String gatewayId;
        private String sn;
        private String type;

        public void setGatewayId(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SecurityCommand)) {
                return false;
            }
            SecurityCommand c = (SecurityCommand) o;
            return Objects.equals(gatewayId, c.gatewayId) && Objects.equals(sn, c.sn) && Objects.equals(type, c.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(gatewayId, sn, type);
        }
    }
}
