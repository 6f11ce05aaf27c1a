/*
 * Builds a sequence of UDP datagram lengths that carries an SSID, a password and a random key
 * byte; the constructor fills data through emit, and getData returns the filled prefix. Each of
 * five rounds emits a preamble of 1 to 4 repeated, a length-and-CRC header repeated 20 times,
 * then, 15 times over, a password-length header followed by password + key + ssid cut into indexed
 * 4-byte chunks. Chunk bytes go out as 0x100 plus the unsigned byte, 256 to 511.
 */
package wifi.config;

import java.util.Arrays;
import java.util.Random;

public class AirKissEncoder {

    private int[] data = new int[32768];
    private int count = 0;
    private char key;

    public AirKissEncoder(String ssid, String password) {
        // Key is 0 to 126; it sits between password and SSID in the payload, and AirKissTask reads
        // it through getKey to spot reply bytes.
        key = (char) (new Random().nextInt(127));
        // 整套发送重复次数
        for (int repeat = 5; repeat > 0; repeat--) {
            emitPreamble();
            emitHeader(ssid, password);
            for (int i = 0; i < 15; i++) {
                emitPasswordHeader(password);
                String magic = password + key + ssid;
                byte[] bytes = new byte[4];
                int i2 = 0;
                // Full chunks get indices 0, 1, and so on; for example a 13-byte magic gives
                // chunks 0 to 2 here and a 1-byte chunk 3 below.
                for (; i2 < magic.getBytes().length / 4; i2++) {
                    System.arraycopy(magic.getBytes(), i2 * 4, bytes, 0,
                            bytes.length);
                    emitPacket(i2, bytes);
                }
                if (magic.getBytes().length % 4 != 0) {
                    bytes = new byte[magic.getBytes().length % 4];
                    System.arraycopy(magic.getBytes(), i2 * 4, bytes, 0,
                            bytes.length);
                    emitPacket(i2, bytes);
                }
            }
        }
    }

    private int crc8(String src) {
        return crc8(src.getBytes());
    }

    /**
     * Bitwise reflected CRC-8 with initial value 0 and polynomial 0x8c, taking each byte least
     * significant bit first; the result is 0 to 255.
     */
    private int crc8(byte[] bytes) {
        int length = bytes.length;
        int crc = 0;
        int i = 0;
        while (length-- > 0) {
            byte extract = bytes[i++];
            for (byte tempI = 8; tempI != 0; tempI--) {
                byte sum = (byte) ((crc & 0xff) ^ (extract & 0xff));
                sum = (byte) ((sum & 0xff) & 0x01);
                crc = ((crc & 0xff) >>> 1);
                if (sum != 0) {
                    crc = ((crc & 0xff) ^ 0x8c);
                }
                extract = (byte) ((extract & 0xff) >>> 1);
            }
        }
        crc = (crc & 0xff);
        return crc;
    }

    private void emit(int value) {
        data[count++] = value;
    }

    /**
     * The CRC covers the index byte plus the chunk, so a receiver can check both together; CRC and
     * index are tagged with 0x80 and data bytes with 0x100.
     */
    private void emitPacket(int index, byte[] data) {
        byte[] bytes = new byte[data.length + 1];
        bytes[0] = (byte) (index & 0xff);
        System.arraycopy(data, 0, bytes, 1, data.length);
        int c = crc8(bytes);
        emit(0x80 | c);
        emit(0x80 | index);
        for (int b : data) {
            emit(0x100 | (b & 0xff));
        }
    }

    // 发送magic code包
    private void emitHeader(String ssid, String password) {
        // One extra byte is counted for the key. Example: SSID "abc" and password "12345678" give
        // len 12, so the high nibble 0 becomes 0x08 and seq[1] is 0x1C; the SSID CRC's nibbles
        // follow, tagged 0x20 and 0x30.
        int len = ssid.getBytes().length + password.getBytes().length + 1;
        int crc;
        int[] seq = new int[4];

        seq[0] = (len & 0xFF) >>> 4;
        seq[0] &= 0xf;
        seq[0] |= 0;
        if (seq[0] == 0)
            seq[0] = 0x08;

        seq[1] = len & 0xf;
        seq[1] |= 0x10;

        crc = crc8(ssid);
        seq[2] = (crc & 0xff) >>> 4;
        seq[2] &= 0xf;
        seq[2] |= 0x20;

        seq[3] = (crc & 0xff) & 0xf;
        seq[3] |= 0x30;
        for (int i = 0; i < 20; i++) {
            for (int si = 0; si < seq.length; si++) {
                emit(seq[si]);
            }
        }
    }

    /**
     * Same layout as emitHeader but tagged 0x40 to 0x70, with the CRC taken over the single byte
     * of the password length, and emitted once rather than 20 times.
     */
    private void emitPasswordHeader(String password) {
        int len = password.getBytes().length;
        int crc;
        int[] seq = new int[4];

        seq[0] = (len & 0xFF) >>> 4;
        seq[0] &= 0xf;
        seq[0] |= 0x40;

        seq[1] = len & 0xf;
        seq[1] |= 0x50;

        crc = crc8(new byte[]{(byte) len});
        seq[2] = (crc & 0xff) >>> 4;
        seq[2] &= 0xf;
        seq[2] |= 0x60;

        seq[3] = (crc & 0xff) & 0xf;
        seq[3] |= 0x70;

        for (int si = 0; si < 4; si++) {
            emit(seq[si]);
        }
    }

    private void emitPreamble() {
        for (int z = 0; z < 50; z++) {
            for (int l = 1; l <= 4; l++) {
                emit(l);
            }
        }
    }

    public int[] getData() {
        return Arrays.copyOf(data, count);
    }

    public char getKey() {
        return key;
    }

}
