/*
 * Keeps one air-conditioner state in static fields and turns key presses into updated infrared
 * code frames. transformHex decodes a hex frame into unsigned values. applyCommand changes the
 * state for the key and writes it into fixed positions of the frame, adding a checksum to the last
 * byte, and the result goes back out as uppercase hex. parseCommandCode maps a key label to a key
 * value, and encodeState, restoreState and resetState save, load and reset the state, which every
 * caller shares.
 */
package cn.calvito.plugin.infrared.utils;

import base.lib.common.utils.Logger;

import cn.calvito.plugin.infrared.InfraredRes;

import com.google.gson.Gson;

import java.util.List;

public class InfraredAirState {

    public static int power; //默认关
    public static int temperature = 25;// 默认温度
    public static int windSpeed = 1; // 1-4 循环
    public static int windDirection = 2; // 1-3 循环
    public static int autoMode = 1;//1-开 0-关
    public static int mode = 1;// 1-5 循环
    public static int keyCode = 1;//记录现在的指令值
    public static int lastPower;// 上次的电源状态

    /**
     * a holds the codes, b the names and c the types, in constructor order. Renaming any field
     * changes the JSON that parsePayload and toJson exchange.
     */
    public static class CommandPayload {
        // 字段名即JSON键名
        List<String> a;
        List<String> b;
        List<String> c;

        public CommandPayload(List<String> codes, List<String> names, List<String> types) {
            this.a = codes;
            this.b = names;
            this.c = types;
        }

        public List<String> getNames() {
            return b;
        }

        public List<String> getTypes() {
            return c;
        }

        public List<String> getCodes() {
            return a;
        }
    }

    /**
     * 根据key指令修改当前的空调状态
     */
    public static int[] applyCommand(int keyval, int[] akeydata) {
        // A null or empty frame returns a new array of four zeros and leaves the state unchanged.
        if (akeydata == null || akeydata.length == 0) {
            return new int[4];
        }
        // Only the low 8 bits of the key are stored and written into the frame.
        keyCode = 0xFF & keyval;
        if (keyval == 0x01) {
            // With lastPower at 0, key 1 toggles the power: power 1 becomes 0 and power 0 becomes
            // 1.
            if (lastPower == 0 && power != 0x00) {/*上次电源状态为0且当前为开时才会变成关*/
                power = 0x00;
            } else {
                power = 0x01;
            }
        }

        if (keyval == 0x02) {
            // Mode cycles from 1 to 5, so key 2 pressed in mode 5 wraps to 1.
            if ((mode) == 5) {
                mode = 1;
            } else {
                mode = mode + 1;
            }
        }
        if (keyval == 0x03) {
            if (mode == 2 || mode == 5) {//仅模式2或5时温度可调
                // Temperature stays within 16 (0x10) to 30 (0x1e). For example, key 3 at 30 leaves
                // it at 30, and key 4 at 16 leaves it at 16.
                if (temperature < 0x1e) {
                    temperature += 1;
                } else {
                    temperature = 0x1e;
                }
            }

        }
        if (keyval == 0x04) {
            if (mode == 2 || mode == 5) {
                if (temperature > 0x10) {
                    temperature = temperature - 1;
                } else {
                    temperature = 0x10;
                }
            }
        }
        if (keyval == 0x05) {
            autoMode = 1;
        }
        if (keyval == 0x06) {
            // Wind speed cycles from 1 to 4, so key 6 at speed 4 gives 1. Wind direction below
            // cycles from 1 to 3 in the same way.
            if (windSpeed >= 0x04) {
                windSpeed = 1;
            } else {
                windSpeed = windSpeed + 1;
            }
        }
        if (keyval == 0x07) {
            if (windDirection >= 3) {
                windDirection = 1;
            } else {
                windDirection = windDirection + 1;
            }
            // Setting the direction by hand turns autoMode off, and key 5 turns it back on.
            autoMode = 0;
        }
        int akeydatasize = akeydata.length;
        int sum = 0;
        // A mode of 0, which restoreState can load, is raised to 1 before it goes into the frame.
        if (mode == 0x00) {
            mode = 0x01;
        }

        Logger.log("电源:" + power);
        Logger.log("模式:" + mode);
        Logger.log("温度:" + temperature);
        Logger.log("风速:" + windSpeed);
        Logger.log("风向:" + windDirection);
        Logger.log("自动:" + autoMode);
        Logger.log("Key :" + keyCode);

        // Positions 4 to 10 receive temperature, wind speed, wind direction, auto flag, power, key
        // and mode, in that order. All other bytes pass through from the input frame.
        akeydata[4] = temperature;
        sum = sum + akeydata[4];
        akeydata[5] = windSpeed;
        sum = sum + akeydata[5];
        akeydata[6] = windDirection;
        sum = sum + akeydata[6];
        akeydata[7] = autoMode;
        sum = sum + akeydata[7];
        akeydata[8] = power;
        sum = sum + akeydata[8];
        akeydata[9] = keyCode;
        sum = sum + akeydata[9];
        akeydata[10] = mode;
        sum = sum + akeydata[10];
        // 最后一个字节累加校验和
        akeydata[akeydatasize - 1] = (akeydata[akeydatasize - 1] + sum) & 0xFF;
        return akeydata;
    }

    public static int sceneResId(String name) {

        // Keywords are tested in order, so a name holding several gets the first match. A name
        // with none gets the same resource as the third case.
        if (name.contains(("劲爽"))) {
            return InfraredRes.infrared_air_scen_cool;
        } else if (name.contains(("健康"))) {
            return InfraredRes.infrared_air_scen_healthy;
        } else if (name.contains(("工作"))) {
            return InfraredRes.infrared_air_scen_work;
        } else if (name.contains(("节能"))) {
            return InfraredRes.infrared_air_scen__power;
        }

        return InfraredRes.infrared_air_scen_work;
    }

    public static int parseCommandCode(String command) {
        // The auto-direction label is tested before the plain direction label because it contains
        // that label. Any unmatched text maps to 0x01, the power key.
        if (command.contains("电源"))
            return 0x01;
        else if (command.contains("模式"))
            return 0x02;
        else if (command.contains("风速"))
            return 0x06;
        else if (command.contains("自动风向"))
            return 0x05;
        else if (command.contains("风向"))
            return 0x07;
        else if (command.contains("温度+"))
            return 0x03;
        else if (command.contains("温度-"))
            return 0x04;
        else
            return 0x01;
    }

    public static CommandPayload parsePayload(String payload) {
        Gson gson = new Gson();
        return gson.fromJson(payload, CommandPayload.class);
    }

    public static String transformHex(int key, String hex) {
        // Each pair of hex digits becomes one byte, and a trailing odd digit is dropped by the
        // integer division. The & 0xFF step below turns signed bytes back into 0 to 255, so "F0"
        // becomes 240 rather than -16.
        byte[] hexBytes = new byte[hex.length() / 2];
        for (int i = 0; i < hexBytes.length; ++i) {
            hexBytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        int[] newHex = new int[hexBytes.length];
        for (int i = 0; i < newHex.length; ++i) {
            newHex[i] = hexBytes[i] & 0xFF;
        }
        int[] result = applyCommand(key, newHex);
        StringBuilder sb = new StringBuilder();
        for (int b : result) {
            // Each value becomes two uppercase hex digits, so the output has twice as many
            // characters as there are frame positions.
            sb.append(String.format("%02x", b).toUpperCase());
        }
        return sb.toString();
    }

    public static String toJson(List<String> codes, List<String> names, List<String> types) {
        CommandPayload payload = new CommandPayload(codes,names,types);
        Gson gson = new Gson();
        return gson.toJson(payload);
    }

    public static String encodeState() {
        // Six bytes in the order power, temperature, wind speed, wind direction, auto flag, mode.
        // keyCode and lastPower are not saved.
        return cn.calvito.sdk.MyAES.HexUtils.bytesToHex(new byte[]{(byte)power, (byte)temperature,
                (byte)windSpeed, (byte)windDirection, (byte)autoMode, (byte)mode});
    }

    public static void restoreState(String hexState) {
        byte[] newHex = cn.calvito.sdk.MyAES.HexUtils.hexToBytes(hexState);
        // Expects at least six bytes, in the order encodeState writes them. Each byte is masked
        // back into the range 0 to 255.
        power = newHex[0] & 0xFF;
        temperature = newHex[1] & 0xFF;
        windSpeed = newHex[2] & 0xFF;
        windDirection = newHex[3] & 0xFF;
        autoMode = newHex[4] & 0xFF;
        mode = newHex[5] & 0xFF;
    }

    public static boolean isAirType(String typeId) {
        // restoreRemotesFromCloud compares against the same type id when it sets the isAir flag.
        return typeId.equals("49152");
    }

    public static void resetState() {
        power = 0x00; //默认关
        // 0x19 is 25, the same as the field initialiser.
        temperature = 0x19;// 默认温度
        windSpeed = 1;
        windDirection = 2;
        autoMode = 1;//1-开 0-关
        mode = 1;
        keyCode = 1;//记录现在的指令值
        lastPower = 0;// 上次的电源状态
    }

}
