/*
 * Keeps the Bluetooth LE state that simple devices share on top of BaseDevice: a reversed byte
 * copy of the MAC address, the pairing, open and edit-mode flags, a group id and a stored copy of
 * the last update bytes. Subclasses supply parse to decode a device's payload, and may override
 * the empty delete and deleteDbData hooks. macByte is built only in set_macAddress or setMacByte,
 * so one of them must run before anything sends with it.
 */
package cn.jaldano.simpleblesdk.bean;

import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.bpmodule.bean.BaseDevice;

public abstract class BaseSimpleBleDevice extends BaseDevice {
    /**
     * This is static, so one flag is shared by every device instance. The static accessors below
     * read and write that same value.
     */
    public static boolean isUpdateFirst = true;
    /**
     * This is package-private, so subclasses in this package, such as the sensor device, read it
     * directly when they choose a row layout.
     */
    boolean isEditMode = false;
    protected boolean isOpen = true;
    protected boolean isPair = false;
    protected byte[] macByte;
    protected int groupId;
    /**
     * This starts as 16 zero bytes until setLastUpdateBytes replaces it. The getter returns this
     * same array, not a copy.
     */
    private byte[] lastUpdateBytes = new byte[16];
    private String parentMacStr;

    public static boolean isIsUpdateFirst() {
        return isUpdateFirst;
    }

    public static void setIsUpdateFirst(boolean isUpdateFirst) {
        BaseSimpleBleDevice.isUpdateFirst = isUpdateFirst;
    }

    /**
     * isResp separates a reply from an unsolicited report. The sensor subclass updates pairing and
     * group membership only when isResp is false.
     */
    public abstract void parse(byte[] business, boolean isResp);

    public byte[] getMacByte() {
        return macByte;
    }

    public void setMacByte(byte[] macByte) {
        this.macByte = macByte;
    }

    public byte[] getLastUpdateBytes() {
        return lastUpdateBytes;
    }

    public void setLastUpdateBytes(byte[] lastUpdateBytes) {
        this.lastUpdateBytes = lastUpdateBytes;
    }

    public String getParentMacStr() {
        return parentMacStr;
    }

    public void setParentMacStr(String parentMacStr) {
        this.parentMacStr = parentMacStr;
    }


    /**
     * This only stores the flag. It does not call the superclass version.
     */
    @Override
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isPair() {
        return isPair;
    }

    public void setPair(boolean pair) {
        isPair = pair;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * 当设置mac地址时，回自动转换成byte数组
     *
     * @param macAddress
     */
    @Override
    public void set_macAddress(String macAddress) {
        super.set_macAddress(macAddress);
        // The MacUtils.hexToBytes result is stored reversed, so macByte starts with the last address
        // byte. The super call runs first so the string and the bytes match. A later setMacByte
        // replaces this array.
        byte[] bytes = MacUtils.hexToBytes(macAddress);
        byte[] revers = new byte[bytes.length];
        //翻转数组的方向
        for (int i = 0; i < revers.length; i++) {
            revers[i] = bytes[revers.length - i - 1];
        }
        macByte = revers;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean isEdit) {
        isEditMode = isEdit;
    }


    /**
     * 删除设备
     */
    public void delete() {
    }

    /**
     * 删除db的数据
     */
    public void deleteDbData() {
    }


}
