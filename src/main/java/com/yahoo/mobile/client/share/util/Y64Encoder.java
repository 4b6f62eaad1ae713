package com.yahoo.mobile.client.share.util;

import java.io.IOException;

/**
 * Y64: Base64 with the URL-safe characters '.', '_' and '-' in place of '+', '/' and '='.
 */
public class Y64Encoder {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".toCharArray();

    /**
     * @param lineLength a line break is put after every lineLength characters; 0 or less for none
     */
    public static String encode(byte[] data, int lineLength) throws IOException {
        StringBuilder sb = new StringBuilder();
        int column = 0;
        for (int i = 0; i < data.length; i += 3) {
            int n = Math.min(3, data.length - i);
            int bits = (data[i] & 0xff) << 16;
            if (n > 1) bits |= (data[i + 1] & 0xff) << 8;
            if (n > 2) bits |= data[i + 2] & 0xff;
            for (int j = 0; j < 4; j++) {
                if (lineLength > 0 && column == lineLength) {
                    sb.append('\n');
                    column = 0;
                }
                sb.append(j <= n ? ALPHABET[(bits >> (18 - 6 * j)) & 0x3f] : '-');
                column++;
            }
        }
        return sb.toString();
    }
}
