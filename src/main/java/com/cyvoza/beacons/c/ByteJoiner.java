/*
 * Builds one string from a byte array by formatting each byte through a Formatter that writes into
 * a shared StringBuilder, with the separator placed only between neighbouring bytes.
 */
package com.cyvoza.beacons.c;

import android.text.TextUtils;

import java.util.Formatter;

public final class ByteJoiner {
    public static String join(byte[] bytes, String separator) {
        // Null or empty input gives an empty string, and a null or empty separator joins the
        // entries with nothing between them.
        if(bytes == null || bytes.length == 0){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Formatter f = new Formatter(sb);
        f.format("",bytes[0]);
        for(int i = 1;i < bytes.length;i++){
            if(!TextUtils.isEmpty(separator)){
                sb.append(separator);
            }
            f.format("",bytes[i]);
        }
        f.flush();
        f.close();
        return sb.toString();
    }
}
