/*
 * Applies a single-byte XOR mask to every byte from a start index onward, taking the key from KEYS
 * by the low four bits of a selector byte. It also computes and checks a one's-complement additive
 * checksum.
 */
package com.cyvoza.beacons.c;

public class PacketMasker {
    public static byte[] KEYS = {
    };

    public static byte[] maskPayload(byte b,byte[] src,int protectBytes){
        // The low four bits of the selector pick an index from 0 to 15 in KEYS.
        byte key = KEYS[b & 0x0F];
        byte[] result = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            byte b2 = src[i];
            // Bytes below protectBytes + 6 are copied unchanged. Because XOR is its own inverse,
            // maskFromIndex with the same selector and start index protectBytes + 6 restores the
            // input.
            if(i < protectBytes + 6)
                result[i] = b2;
            else
                result[i] = (byte)(b2 ^ key);
        }
        return result;
    }

    // 传入起始地址
    public static byte[] maskFromIndex(byte b, byte[] src, int startIndex){
        byte key = KEYS[b & 0x0F];
        byte[] result = new byte[src.length];

        for (int i = 0; i < src.length; i++) {
            byte b2 = src[i];
            if(i < startIndex)
                result[i] = b2;
            else
                result[i] = (byte)(b2 ^ key);
        }
        return result;
    }

    public static boolean isChecksumValid(byte[] payload){
        int sum = 0;
        for (int i = 0; i < payload.length; i++) {
            sum += payload[i];
        }
        // Bytes are summed as signed values, but keeping only the low byte makes the test equal to
        // an unsigned sum modulo 256.
        return (sum & 0x000000ff) == 0x000000ff;
    }

    public static byte checksum(byte[] payload){
        byte sum = 0x00;
        for (int i = 0; i < payload.length; i++) {
            sum += payload[i];
        }
        // The byte sum wraps modulo 256 and is then inverted: bytes summing to 0x10 give 0xEF, and
        // 0x10 + 0xEF = 0xFF.
        return (byte)~sum;
    }


}
