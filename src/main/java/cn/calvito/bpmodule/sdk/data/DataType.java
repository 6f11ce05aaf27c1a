/*
 * Tells update events which home store changed: devices or groups.
 */
package cn.calvito.bpmodule.sdk.data;

public enum DataType {
    DEVICES, GROUPS
}
