/*
 * Encodes a byte array as Base64 text with the standard A–Z, a–z, 0–9, +, / alphabet, turning each
 * full run of three bytes into four characters and padding one or two trailing bytes with "=" or
 * "=="; a space is appended after every fifteenth four-character group.
 */
package com.nordero.woniu.utils;

/**
 * description: Base64字符串生成
 */
public class Base64 {
    private static final char legalChars[] =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte data[]) {
        java.lang.StringBuffer buf =     new java.lang.StringBuffer(data.length * 3 / 2);
        int end = data.length - 3;
        int i = 0;
        int n = 0;
        while (i <= end) {
            // Masking with 0x0ff stops negative bytes from sign-extending, so byte -1 contributes
            // 255.
            int d = ((((int) data[i]) & 0x0ff) << 16)     |((((int) data[i + 1]) & 0x0ff) << 8) |
                    (((int) data[i + 2]) & 0x0ff);
            buf.append(legalChars[(d >> 18) & 63]);
            buf.append(legalChars[(d >> 12) & 63]);
            buf.append(legalChars[(d >> 6) & 63]);
            buf.append(legalChars[d & 63]);
            i += 3;
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");  }  }
        // Two leftover bytes, e.g. 0x4D 0x61, give d = 0x4D6100 and output "TWE=".
        if (i == data.length - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16)     |((((int) data[i + 1]) & 255) << 8);
            buf.append(legalChars[(d >> 18) & 63]);
            buf.append(legalChars[(d >> 12) & 63]);
            buf.append(legalChars[(d >> 6) & 63]);
            buf.append("=");  }
        else if(i == data.length - 1) {
            int d = (((int) data[i]) & 0x0ff) << 16;
            buf.append(legalChars[(d >> 18) & 63]);
            buf.append(legalChars[(d >> 12) & 63]);
            buf.append("==");  }
        return buf.toString(); }
}
