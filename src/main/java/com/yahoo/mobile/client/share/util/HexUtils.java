package com.yahoo.mobile.client.share.util;

/**
 * Hex text of bytes.
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Lower-case hex of length bytes from offset: {0x0f, 0xa0} gives "0fa0". */
    public static String toHex(byte[] bytes, int offset, int length) {
        char[] out = new char[length * 2];
        for (int i = 0; i < length; i++) {
            int b = bytes[offset + i] & 0xff;
            out[2 * i] = DIGITS[b >> 4];
            out[2 * i + 1] = DIGITS[b & 0x0f];
        }
        return new String(out);
    }
}
