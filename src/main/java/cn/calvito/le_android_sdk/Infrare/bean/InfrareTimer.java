package cn.calvito.le_android_sdk.Infrare.bean;

import java.util.Locale;

/**
 * A timer slot (1..16) of an infrared gateway: time "HHMM", week byte in hex (bit 0 Sunday ..
 * bit 6 Saturday, bit 7 enabled), action type (0 IR code, 1 scene) and action code. Two timers
 * are the same when their slots are.
 */
public class InfrareTimer {
    private int id;
    private String name;
    private String time = "0000";
    private String week = "00";
    private int type;
    private String code = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public String getTimer() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public String getWeekFlag() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isEnabled() {
        return (Integer.parseInt(week, 16) & 0x80) != 0;
    }

    /** A copy of this timer switched on or off. */
    public InfrareTimer withEnabled(boolean enabled) {
        InfrareTimer copy = new InfrareTimer();
        copy.id = id;
        copy.name = name;
        copy.time = time;
        copy.type = type;
        copy.code = code;
        int bits = Integer.parseInt(week, 16);
        bits = enabled ? bits | 0x80 : bits & 0x7f;
        copy.week = String.format(Locale.US, "%02X", bits);
        return copy;
    }

    /** The command that sets this timer's time and week byte on the gateway. */
    public String getStateCmd() {
        return String.format(Locale.US, "/C003/%02d-02-%s00%s", id, time, week).toUpperCase(Locale.US);
    }

    public String getRenameCmd(String newName) {
        return String.format(Locale.US, "/C003/%02d-01-%s", id, newName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InfrareTimer && ((InfrareTimer) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
