/*
 * Converts between bytes and standard Base64 text using a 64-character table built once in the
 * static initializer. Decoding reads four characters at a time, skipping whitespace between
 * groups, and streams bytes into a buffer. Encoding packs each three bytes into 24 bits and emits
 * four characters, padding a short tail with '='.
 */
package com.velvovio.wogame.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class TextDecoder {

    private static final char[] ALPHABET;

    /**
     * Maps one Base64 character to its 6-bit value; '=' yields 0 so padded groups still combine,
     * and any other character raises IOException.
     */
    private static int fromBase64(char argChar) throws IOException {
        if (argChar >= 'A' && argChar <= 'Z') {
            return argChar - 'A';
        } else if (argChar >= 'a' && argChar <= 'z') {
            return (argChar - 'a') + 26;
        } else if (argChar >= '0' && argChar <= '9') {
            return (argChar - '0') + 26 + 26;
        } else {
            switch (argChar) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new IOException("unexpected code: " + argChar);
            }
        }
    }

    private static void decode(String str, OutputStream os) throws IOException {
        int i = 0;
        int len = str.length();
        while (true) {
            // Characters at or below space, such as tabs and newlines, are skipped only between
            // groups of four, not inside one.
            if (i < len && str.charAt(i) <= ' ') {
                i++;
            } else if (i == len) {
                return;
            } else {
                int tri;
                try {
                    // Four 6-bit values form one 24-bit group; for example "TWFu" gives 0x4D616E,
                    // written as bytes 0x4D, 0x61, 0x6E.
                    tri = (fromBase64(str.charAt(i)) << 18)
                            + (fromBase64(str.charAt(i + 1)) << 12)
                            + (fromBase64(str.charAt(i + 2)) << 6)
                            + fromBase64(str.charAt(i + 3));
                } catch (IOException e) {
                    // An invalid character ends decoding quietly, keeping the bytes already
                    // written.
                    return;
                }
                os.write((tri >> 16) & 255);
                // Padding stops output early: "xx==" yields one byte and "xxx=" yields two.
                if (str.charAt(i + 2) == '=') {
                    return;
                }
                os.write((tri >> 8) & 255);
                if (str.charAt(i + 3) == '=') {
                    return;
                }
                os.write(tri & 255);
                i += 4;
            }
        }
    }

    public static byte[] decode(String str) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            decode(str, os);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] raw = os.toByteArray();
        try {
            os.close();
        } catch (IOException ioex) {
            System.err.println("Error while decoding BASE64: " + ioex.toString());
        }
        return raw;
    }

    public static String encode(byte[] raw) {
        int start = 0;
        int len = raw.length;
        StringBuffer encoded = new StringBuffer(raw.length * 3 / 2);
        int i = start;
        // Full three-byte groups come first; i stops at the first index with fewer than three
        // bytes left.
        while (i <= len - 3) {
            int i2 = ((raw[i] & 255) << 16) | ((raw[i + 1] & 255) << 8) | (raw[i + 2] & 255);
            encoded.append(ALPHABET[(i2 >> 18) & 63]);
            encoded.append(ALPHABET[(i2 >> 12) & 63]);
            encoded.append(ALPHABET[(i2 >> 6) & 63]);
            encoded.append(ALPHABET[i2 & 63]);
            i += 3;
        }
        // With two bytes left, for example len 5 once i reaches 3, the 16 bits give three
        // characters plus one '='.
        if (i == ((0 + len) - 1) - 1) {
            int i3 = ((raw[i] & 255) << 16) | ((raw[i + 1] & 255) << 8);
            encoded.append(ALPHABET[(i3 >> 18) & 63]);
            encoded.append(ALPHABET[(i3 >> 12) & 63]);
            encoded.append(ALPHABET[(i3 >> 6) & 63]);
            encoded.append("=");
        } else if (i == 0 + len - 1) {
            int i5 = (raw[i] & 255) << 16;
            encoded.append(ALPHABET[(i5 >> 18) & 63]);
            encoded.append(ALPHABET[(i5 >> 12) & 63]);
            encoded.append("==");
        }
        return encoded.toString();
    }

    static {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        ALPHABET = alphabet.toCharArray();
    }
}
