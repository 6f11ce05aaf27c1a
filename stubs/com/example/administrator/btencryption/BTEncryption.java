/*
 * Stand-in for the speaker-lamp vendor's closed BTEncryption class: masks the two command words
 * of a light command with a fresh 4-byte key, which it writes into the caller's payload. The lamp
 * stand-in (com.actions.ibluz.factory.StandInLamp) unmasks them with that key.
 */
package com.example.administrator.btencryption;

import java.util.Random;

public class BTEncryption {
    private static final Random RANDOM = new Random();
    /** [0] the key, [1] and [2] the masked words to send as arg1 and arg2. */
    public int[] sendData = new int[3];

    public BTEncryption(int arg1, int arg2, byte[] out) {
        int key = RANDOM.nextInt() | 1;
        for (int i = 0; i < 4; i++) out[i] = (byte) (key >> (8 * i));
        sendData[0] = key;
        sendData[1] = arg1 ^ key;
        sendData[2] = arg2 ^ Integer.rotateLeft(key, 8);
    }

    /** The lamp's side: the plain words from the masked ones and the 4-byte key. */
    public static int[] decode(int arg1, int arg2, byte[] key) {
        int k = (key[0] & 0xFF) | (key[1] & 0xFF) << 8 | (key[2] & 0xFF) << 16 | (key[3] & 0xFF) << 24;
        return new int[]{arg1 ^ k, arg2 ^ Integer.rotateLeft(k, 8)};
    }
}
