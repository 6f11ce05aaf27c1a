/*
 * Builds a command frame from a fixed header, the caller's argument bytes and four address bytes,
 * then appends a checksum. It prefixes four random bytes and the frame length, and masks the
 * result through PacketMasker. The sequence counter and deviceId are static, so every call reads
 * and advances the same shared state.
 */
package com.cyvoza.beacons.c;

public class PacketBuilder {

    public static byte[] deviceId = {0, 0, 0, 0};
    private static int sequence = 0;

    public static byte[] buildPacket(int commandType, byte[] arg, byte[] mac, int slotId){
        // Sequence runs from 1 to 254: the first call yields 1, and the call that would reach 255
        // wraps back to 1, so 0 is never sent.
        sequence += 1;
        if(sequence >= 255){
            sequence = 1;
        }
        // Frame size is the argument length plus 15: ten header bytes, four address bytes and one
        // checksum. A 2-byte argument gives 17 bytes, with the checksum at index 16.
        byte[] payload = new byte[arg.length + 15];
        payload[0] = (byte)0x01;
        payload[1] = deviceId[0];
        payload[2] = deviceId[1];
        payload[3] = deviceId[2];
        payload[4] = deviceId[3];
        payload[5] = (byte)0xfd;
        byte slot = (byte)(slotId == -1 ? 0 : slotId);
        payload[6] = slot;
        payload[7] = (byte) sequence;
        payload[8] = (byte) commandType;
        // Length field counts the argument plus the four address bytes, for example 6 for a 2-byte
        // argument; mac must hold at least four bytes.
        payload[9] = (byte) (arg.length + 4);
        for(int i = 0;i < arg.length;i++){
            payload[i + 10] = arg[i];
        }
        payload[arg.length + 10] = mac[0];
        payload[arg.length + 11] = mac[1];
        payload[arg.length + 12] = mac[2];
        payload[arg.length + 13] = mac[3];

        byte[] forChecksum = new byte[arg.length + 14];
        System.arraycopy(payload,0,forChecksum,0,arg.length + 14);
        // Checksum covers every frame byte before it, so summing the finished frame gives 0xFF in
        // the low byte, which is what PacketMasker.isChecksumValid tests.
        byte checksum = PacketMasker.checksum(forChecksum);
        
        payload[arg.length + 14] = checksum;

        byte[] xor_mask_payload = new byte[payload.length + 5];
        xor_mask_payload[0] = (byte)(Math.random() * 255);
        xor_mask_payload[1] = (byte)(Math.random() * 255);
        xor_mask_payload[2] = (byte)(Math.random() * 255);
        xor_mask_payload[3] = (byte)(Math.random() * 255);
        xor_mask_payload[4] = (byte)(payload.length);
        System.arraycopy(payload,0,xor_mask_payload,5,payload.length);

        // With protectBytes 4 the first ten bytes stay unchanged: the four random bytes, the
        // length byte and the header through deviceId. Every later byte is XORed with the key
        // picked by deviceId[0].
        byte[] masked = PacketMasker.maskPayload(deviceId[0],xor_mask_payload,4);

        return masked;
    }
}
