/*
 * Parses manufacturer-specific items from a BLE scan record, unmasks them with PacketMasker, and
 * turns matching payloads into device updates in the BpDataManager store. When a DAO session
 * exists, it also writes a database row. The static fields lastSequence and lastPayload persist
 * between calls, so repeats are dropped across all scanned advertisers. A payload whose first four
 * unmasked bytes equal BroadcastCenter's phone MAC counts as this phone's device and may be
 * created and saved. Other payloads only refresh devices already in the store.
 */
package cn.jaldano.simpleblesdk.beacon.ble;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.center.BroadcastCenter;
import cn.jaldano.simpleblesdk.center.DeviceSearcher;
import cn.jaldano.simpleblesdk.bean.BaseSimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.SimpleDevoceDbBean;
import cn.jaldano.simpleblesdk.utils.BleDeviceFactory;
import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.data.BpDataManager;

import com.inuker.bluetooth.library2.beacon.Beacon;
import com.inuker.bluetooth.library2.beacon.BeaconItem;
import com.inuker.bluetooth.library2.search.SearchResult;

import com.cyvoza.beacons.c.PacketMasker;

import org.greenrobot.greendao.AbstractDao;

public class BeaconParser {

	/**
	 * Sequence byte of the last accepted short packet, shared by every call, so a repeat from any
	 * advertiser is dropped.
	 */
	private static int lastSequence;
	/**
	 * Last unmasked 27-byte payload accepted on the 0xF9 path, shared across calls and devices.
	 */
	private static byte[] lastPayload = new byte[10];

	public static void parseScanResult(SearchResult deviceMac, DeviceSearcher.MacCallback callback) {
		Beacon beacon = new Beacon(deviceMac.scanRecord);
		for (BeaconItem item : beacon.mItems) {

			// Only AD type 0xFF (manufacturer-specific data) items are handled; the 0xff mask
			// keeps a signed byte comparable to 255.
			if ((item.type & 0xff) == 255) {
				// Short-packet path for items of 16 to 31 bytes whose byte 5 is 1: bytes from
				// index 5 on are copied, e.g. a 20-byte item gives a 15-byte temp, which is passed
				// to maskPayload with its own second byte and 5.
				if (item.bytes.length > 15 && (item.bytes[5] & 0xff) == 0x01 && item.bytes.length <= 31) {
					byte[] temp = new byte[item.bytes.length - 5];
					for (int i = 0; i < temp.length; i++) {
						temp[i] = item.bytes[i + 5];
					}
					temp = PacketMasker.maskPayload(temp[1], temp, 5);
					if (PacketMasker.isChecksumValid(temp)) {
						// The callback gets the raw, still-masked item bytes rather than temp, and
						// only when temp[7] differs from the last accepted sequence.
						if (lastSequence != temp[7]) {
							lastSequence = temp[7];
							Logger.log(MacUtils.bytesToHex(temp, "") + "");
							if ((temp[8] & 0xff) == 0x8e) {
								Logger.log("");
							}

							if (callback != null) {
								callback.onMacReceived(item.bytes);
							}
						} else
							Logger.log("");
					} else {
						Logger.log("");
					}
				}
				// This return leaves the whole method, so later items in the scan record are
				// skipped, and a short-path item of any other length ends here too.
				if (item.bytes.length != 27) {
					return;
				}
				// Only 27-byte items get here; the unmasked copy replaces item.bytes, so every
				// later read and the stored hex see unmasked data.
				byte[] finalBytes = PacketMasker.maskPayload(item.bytes[0], item.bytes, 4);
				Logger.log("[LeIBeaconParseUtils]解密后：" + MacUtils.bytesToHex(finalBytes, ""));
				item.bytes = finalBytes;

				if ((item.bytes[10] & 0xff) == 0xF9) {
					// Identical payloads in a row are ignored whichever device sent them.
					if (MacUtils.bytesEquals(finalBytes, lastPayload)) {
						return;
					}
					Logger.log(MacUtils.bytesToHex(finalBytes, "") + "");
					lastPayload = finalBytes;
					Logger.log(item.toString() + "_" + deviceMac.getAddress());
					// 解析是否是自己的设备
					String mac = deviceMac.getAddress().replaceAll(":", "");
					// The address without colons has 12 hex digits, and the last 8 are parsed and
					// masked to 28 bits, e.g. AA:BB:CC:DD:EE:FF gives CCDDEEFF and id 0x0CDDEEFF,
					// the store key.
					String macLast8 = mac.substring(4, mac.length());
					Integer macInt8 = (int) (Long.valueOf(macLast8, 16) & 0xfffffffL);
					BaseDevice baseDevice = BpDataManager.getInstance().getDeviceStore().getById(macInt8);
					byte[] preMacByte = new byte[4];
					// Bytes 0 to 3 of the unmasked payload decide ownership by comparison with the
					// phone MAC.
					System.arraycopy(item.bytes, 0, preMacByte, 0, 4);
					// 自己的设备
					if (MacUtils.bytesEquals(preMacByte, BroadcastCenter.getInstance().getPhoneMac())) {
						Logger.log("【发现设备】" + MacUtils.bytesToHex(preMacByte, ""));
						// 判断是否已经存在，不存在直接添加，存在要判断字段是否一样
						BaseSimpleBleDevice findDevice;
						boolean addNew = false;
						if (baseDevice == null) {
							// A device not yet in the store is built by BleDeviceFactory from byte
							// 8 and keyed by the 28-bit id.
							findDevice = BleDeviceFactory.create(item.bytes[8]);
							findDevice.setParentMacStr(MacUtils.bytesToHex(BroadcastCenter.getInstance().getPhoneMac(), ""));
							findDevice.set_macAddress(macLast8);
							findDevice.set_id(macInt8);
							addNew = true;
						} else {
							findDevice = (BaseSimpleBleDevice) baseDevice;
							byte[] realBytes = new byte[16];
							// 取出真正的bytearry
							System.arraycopy(item.bytes, 11, realBytes, 0, 16);
							Logger.log("" + MacUtils.bytesToHex(realBytes, ""));
							Logger.log("" + MacUtils.bytesToHex(findDevice.getLastUpdateBytes(), ""));
							// 比较新旧的数据是否一样
							if (MacUtils.bytesEquals(findDevice.getLastUpdateBytes(), realBytes)) {
								Logger.log("一样的数据，那就忽略");
								return;
							} else {
								findDevice.setLastUpdateBytes(realBytes);
								addNew = false;
							}
						}
						findDevice.parse(item.bytes, false);

						// A new device is always added; a known one is updated when isUpdateFirst
						// is set, otherwise added again under the same id.
						if (BaseSimpleBleDevice.isUpdateFirst && !addNew)
							BpDataManager.getInstance().getDeviceStore()
									.update(findDevice.get_id(), findDevice);
						else
							BpDataManager.getInstance().getDeviceStore()
									.add(findDevice.get_id(), findDevice);

						// A row is written only when the SDK has a DAO session; insertOrReplace
						// overwrites an existing row with the same key.
						if (SimpleBleSdk.getInstance().getDaoSession() != null) {
							AbstractDao<SimpleDevoceDbBean, ?> dao = SimpleBleSdk.getInstance().getDaoSession().getSimpleDevoceDbBeanDao();
							SimpleDevoceDbBean bean = new SimpleDevoceDbBean();
							// 赋值
							bean.setParentMac(MacUtils.bytesToHex(BroadcastCenter.getInstance().getPhoneMac(), ""));
							bean.setMac(findDevice.get_macAddress());
							bean.setGroutId(findDevice.getGroupId());
							bean.setBytesHex(MacUtils.bytesToHex(item.bytes, ""));
							bean.setUpdateTime(System.currentTimeMillis());
							// 保存
							dao.insertOrReplace(bean);
						}
					}
					// 不是自己的设备，那只更新状态
					else {
						if (baseDevice == null) {
							Logger.log("未配对设备：" + MacUtils.bytesToHex(finalBytes, ""));
						} else {
							BaseSimpleBleDevice findDevice = (BaseSimpleBleDevice) baseDevice;
							// Other phones' devices are parsed with the second argument true and
							// never written to the database.
							findDevice.parse(item.bytes, true);
							if (BaseSimpleBleDevice.isUpdateFirst)
								BpDataManager.getInstance().getDeviceStore()
										.update(findDevice.get_id(), findDevice);
							else
								BpDataManager.getInstance().getDeviceStore()
										.add(findDevice.get_id(), findDevice);
						}
					}
				}

				if (MacUtils.bytesEquals(item.bytes, new byte[] {})) {
					if (callback != null) {
						callback.onMacReceived(item.bytes);
					}
				}
			}
		}

	}
}
