package com.jalbebex.jbsmartpro;

/**
 * Little-endian conversion helpers. None of them checks bounds, so an offset too close to the
 * array end throws ArrayIndexOutOfBoundsException.
 */
public class ByteUtils {

	/**
	 * 合并bit数组为一个字节 byte
	 * 
	 * @param b
	 *            bit数组
	 */
	public static byte BitToByte(boolean[] b) {
		// A null or empty array gives 0.
		if (b == null || b.length <= 0)
			return (byte) 0;
		int value = 0;
		// b[i] becomes bit i, so b[0] is the lowest bit. For example, {true,false,true} gives 5.
		// Entries after the eighth are ignored.
		for (int i = 0; i < Math.min(b.length, 8); i++)
			if (b[i]) {
				value += 1 << i;
			}
		return (byte) value;
	}

	/**
	 * 以 Little-endian 模式将byte数组转为 4byte 的Integer数值
	 * 
	 * @param b
	 *            byte
	 */
	public static int ByteArrayToInt(byte[] b) {
		return ByteArrayToInt(b, 0);
	}

	/**
	 * 以 Little-endian 模式将byte数组转为 4byte 的Integer数值
	 * 
	 * @param b
	 *            byte
	 * @param offset
	 *            偏移位宽
	 */
	public static int ByteArrayToInt(byte[] b, int offset) {
		// Masking with 0xff stops sign extension. For example, {0x01,0,0,0x80} gives 0x80000001,
		// which is negative.
		return ((b[offset + 3] & 0xff) << 24) + ((b[offset + 2] & 0xff) << 16)
				+ ((b[offset + 1] & 0xff) << 8) + (b[offset] & 0xff);
	}

	/**
	 * 以 Little-endian 模式将byte数组转为 2byte 的Short数值
	 * 
	 * @param b
	 *            byte数组
	 */
	public static short ByteArrayToShort(byte[] b) {
		return ByteArrayToShort(b, 0);
	}

	/**
	 * 以 Little-endian 模式将byte数组转为 2byte 的Short数值
	 * 
	 * @param b
	 *            byte数组
	 * @param offset
	 *            偏移位宽
	 */
	public static short ByteArrayToShort(byte[] b, int offset) {
		// Needs offset+1 inside the array. For example, {0xFF,0x7F} gives 32767.
		return (short) (((b[offset + 1] & 0xff) << 8) + (b[offset] & 0xff));
	}

	/**
	 * 以 Little-endian 模式将int数值装填进byte数组(4byte)
	 * 
	 * @param bytearray
	 *            要填充的byte数组
	 * @param index
	 *            byte数组偏移位宽
	 * @param value
	 *            需填充的int数值
	 */
	public static void fillByteArrayInt(byte[] bytearray, int index, int value) {
		int i = index;
		// Writes index through index+3, lowest byte first.
		bytearray[i++] = (byte) ((value >> 0) & 0xFF);
		bytearray[i++] = (byte) ((value >> 8) & 0xFF);
		bytearray[i++] = (byte) ((value >> 16) & 0xFF);
		bytearray[i++] = (byte) ((value >> 24) & 0xFF);
	}

	/**
	 * 以 Little-endian 模式将short数值装填进byte数组(2byte)
	 * 
	 * @param bytearray
	 *            要填充的byte数组
	 * @param index
	 *            byte数组偏移位宽
	 * @param value
	 *            需填充的short数值
	 */
	public static void fillByteArrayShort(byte[] bytearray, int index,
			short value) {
		int i = index;
		bytearray[i++] = (byte) ((value >> 0) & 0xFF);
		bytearray[i++] = (byte) ((value >> 8) & 0xFF);
	}

	/**
	 * 生产一个布尔值数组用来记录byte按bit位对应的0或者1
	 * 
	 * @param b
	 *            byte
	 */
	public static boolean[] getBooleanArray(byte b) {
		// The bit order is the reverse of BitToByte: array[7] is the lowest bit. For example, b=1
		// sets only array[7].
		boolean[] array = new boolean[8];
		for (int i = 7; i >= 0; i--) {
			array[i] = (b & 1) == 1 ? true : false;
			b = (byte) (b >> 1);
		}
		return array;
	}

}
