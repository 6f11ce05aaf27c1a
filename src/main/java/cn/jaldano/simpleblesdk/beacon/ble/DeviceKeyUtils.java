/*
 * Builds phone-specific identifiers. getDeviceId folds the IMEI or Build-derived digits, plus the
 * build serial, into a UUID string. deriveOwnerKey turns that UUID into four bytes and caches
 * their hex. macFromHash picks four bytes from an MD5 hex string.
 */
package cn.jaldano.simpleblesdk.beacon.ble;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.CacheManager;

import common.crypto.hash.Md5Utils;

import java.util.UUID;

public class DeviceKeyUtils {

    public static byte[] deriveOwnerKey() {
        // get a key that is related to the device's IMEI
        String devId = getDeviceId();
        // The UUID string splits into parts of 8-4-4-4-12 digits. Parts 1 and 2 together hold the
        // low 32 bits of its first half, which is deviceId.hashCode(). The last 8 digits of part 4
        // hold serial.hashCode().
        String[] devParts = devId.split("-");

        // first two bytes of the second and third parts
        byte[] devBytes = new byte[4];
        devBytes[0] = MacUtils.hexToBytes(devParts[1])[0];
        devBytes[1] = MacUtils.hexToBytes(devParts[1])[1];
        devBytes[2] = MacUtils.hexToBytes(devParts[2])[0];
        devBytes[3] = MacUtils.hexToBytes(devParts[2])[1];

        byte[] preMacBytes = MacUtils.hexToBytes(devParts[4].substring(4,devParts[4].length()));
        // Each byte is summed modulo 256, e.g. 0xF0 plus 0x20 gives 0x10, so the key is the serial
        // hash bytes offset by the device id hash bytes.
        preMacBytes[0] = (byte) (((preMacBytes[0] & 0xff) + (devBytes[0] & 0xff))&0xff);
        preMacBytes[1] = (byte) (((preMacBytes[1] & 0xff) + (devBytes[1] & 0xff))&0xff);
        preMacBytes[2] = (byte) (((preMacBytes[2] & 0xff) + (devBytes[2] & 0xff))&0xff);
        preMacBytes[3] = (byte) (((preMacBytes[3] & 0xff) + (devBytes[3] & 0xff))&0xff);
        String paiDdeviceId = MacUtils.bytesToHex(preMacBytes,"");
        Logger.log(paiDdeviceId+"");
        // 放到缓存
        CacheManager.getInstance().put("KEY_OWER_MAC",(Object) paiDdeviceId);
        return preMacBytes;
    }

    /**
     * Takes four bytes from the MD5 hex of the given string.
     */
    public static byte[] macFromHash(final String base) {
        byte[] macBytes;

        String md5Hex = Md5Utils.md5Hex(base);

        // Takes hex digits 0-1, 8-9, 16-17 and 24-25, the first byte of each 4-byte group of the
        // 16-byte digest.
        String subMacStr = md5Hex.substring(0,2) +
                md5Hex.substring(8,10) +
                md5Hex.substring(16,18) +
                md5Hex.substring(24,26);
        macBytes  = MacUtils.hexToBytes(subMacStr);

        return macBytes;
    }

    /**
     * 根据设备获取唯一的DeviceId
     * return the unique device ID
     * Uses the IMEI, or digits from the Build fields when it is unavailable, combined with the serial into a UUID.
     */
    public static String getDeviceId() {
        String deviceId = null;
        Context context = SdkApplication.getInstance();
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //权限判断
        if (ContextCompat.checkSelfPermission(SdkApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {//未获得权限
            Logger.log("");
        } else {//已获得权限
            if (mTm != null) {
                deviceId = mTm.getDeviceId();
                Logger.log("imei:" + deviceId);
                // An IMEI containing ten zeros in a row is discarded; without the phone-state
                // permission or a TelephonyManager the IMEI stays null.
                if (deviceId != null && deviceId.contains("0000000000"))
                    deviceId = null;
            } else {
                Logger.log("");
            }
        }

        if (deviceId == null) {
            // fall back to digits taken from the Build fields
            String tempId = "";
            // Each Build string adds the last digit of its length, e.g. a 12-character BOARD adds
            // 2, giving a five-digit string.
            tempId += Build.BOARD.length()%10;
            tempId += Build.BRAND.length()%10;
            tempId += Build.MANUFACTURER.length()%10;
            tempId += Build.MODEL.length()%10;
            tempId += Build.PRODUCT.length()%10;
            deviceId = "" + tempId;
        }
        Logger.log(deviceId+"");

        String serial = null;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
            // Both int hash codes are widened with sign extension, so a negative hash fills the
            // upper 32 bits of its half with ones.
            return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // If reading SERIAL throws, including on a null value, the literal "serial" is hashed
            // instead, so the result depends only on deviceId.
            return new UUID(deviceId.hashCode(), "serial".hashCode()).toString();
        }

    }
    
}
