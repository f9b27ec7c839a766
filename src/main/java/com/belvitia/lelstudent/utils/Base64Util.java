/*
 * Base64 helpers in two independent forms. The encodeBase64 and decodeBase64 methods wrap
 * BASE64Encoder and BASE64Decoder on a String's default-charset bytes, print and swallow
 * exceptions, and return an empty string for null, empty or failing input; the two-argument forms
 * repeat the step. encode and decode are a self-contained implementation over legalChars for byte
 * arrays, with '=' padding and a space after every 60 output characters, which decode skips again.
 */
package com.belvitia.lelstudent.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {
    /**
     * The index is a 6-bit value from 0 to 63, and decode(char) is its inverse.
     */
    private static final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * 对字符串进行base64加密
     *
     * @param data         需要加密的数据
     * @param encodeNumber 加密次数
     */
    public static String encodeBase64(String data, int encodeNumber) {
        // A count of zero or below is treated as one; for example, ("ab", 2) encodes "ab" and then
        // encodes that result.
        if (encodeNumber <= 0) {
            encodeNumber = 1;
        }
        String en = "";
        if (data != null && !data.equals("")) {
            for (int index = 0; index < encodeNumber; index++) {
                en = encodeBase64(data);
                data = en;
            }
            System.out.println("加密" + encodeNumber + "次后[" + en + "]");
        }

        return en;
    }

    /**
     * 对字符串进行base64解密
     *
     * @param data         需要解密的数据
     * @param encodeNumber 解密密次数
     */
    public static String decodeBase64(String data, int encodeNumber) {
        if (encodeNumber <= 0) {
            encodeNumber = 1;
        }
        String de = "";
        if (data != null && !data.equals("")) {
            for (int index = 0; index < encodeNumber; index++) {
                de = decodeBase64(data);
                data = de;
            }
            System.out.println("解密" + encodeNumber + "次后[" + de + "]");
        }

        return de;
    }

    /**
     * 对字符串进行base64加密
     *
     * @param data 需要加密的数据
     */
    public static String encodeBase64(String data) {
        String en = "";
        if (data != null && !data.equals("")) {
            BASE64Encoder encoder = new BASE64Encoder();
            try {
                // getBytes() uses the platform default charset, so decoding must run with the same
                // charset to get the text back.
                en = encoder.encode(data.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return en;
    }

    /**
     * 对字符串进行base64解密
     *
     * @param data 需要解密的数据
     */
    public static String decodeBase64(String data) {
        String de = "";
        if (data != null && !data.equals("")) {
            BASE64Decoder decoder = new BASE64Decoder();
            try {
                byte[] bytes = decoder.decodeBuffer(data);
                de = new String(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return de;
    }

    public static String encode(byte[] raw) {
        StringBuilder encoded = new StringBuilder();
        int pad = 0;
        // end is the last index where a full three-byte group still starts; for 5 bytes it is 2,
        // so one group is read and two bytes remain.
        int end = raw.length - 3;
        int i = 0;

        while (i <= end) {
            // Three bytes are packed as 24 bits; for example, "Man" (77, 97, 110) gives 0x4D616E,
            // which splits into indices 19, 22, 5 and 46, that is "TWFu".
            int chunk = ((raw[i] & 0xFF) << 16) | ((raw[i + 1] & 0xFF) << 8) | (raw[i + 2] & 0xFF);
            encoded.append(legalChars[(chunk >> 18) & 0x3F]);
            encoded.append(legalChars[(chunk >> 12) & 0x3F]);
            encoded.append(legalChars[(chunk >> 6) & 0x3F]);
            encoded.append(legalChars[chunk & 0x3F]);
            i += 3;
            // 每 15 组后插入一个空格
            if (pad++ >= 14) {
                encoded.append(" ");
                pad = 0;
            }
        }

        // Two leftover bytes yield three characters and one '=', one leftover byte yields two
        // characters and "==", and an empty array yields an empty string.
        if (i == raw.length - 2) {
            int chunk = ((raw[i++] & 0xFF) << 16) | ((raw[i] & 0xFF) << 8);
            encoded.append(legalChars[(chunk >> 18) & 0x3F]);
            encoded.append(legalChars[(chunk >> 12) & 0x3F]);
            encoded.append(legalChars[(chunk >> 6) & 0x3F]);
            encoded.append("=");
        } else if (i == raw.length - 1) {
            int chunk = ((raw[i] & 0xFF) << 16);
            encoded.append(legalChars[(chunk >> 18) & 0x3F]);
            encoded.append(legalChars[(chunk >> 12) & 0x3F]);
            encoded.append("==");
        }
        return encoded.toString();
    }

    private static int decode(char c) {
        if (c >= 'A' && c <= 'Z') {
            // 'A' to 'Z' map to 0–25, 'a' to 'z' to 26–51 and '0' to '9' to 52–61.
            return c - 65;
        }
        if (c >= 'a' && c <= 'z') {
            return c - 97 + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - 48 + 26 + 26;
        }
        switch (c) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                // Padding counts as zero, and the caller stops before writing the bytes it pads.
                return 0;
            default:
                // Any character outside the alphabet aborts decoding with a RuntimeException.
                throw new RuntimeException("unexpected code: " + c);
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decode(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: "
                    + ex.toString());
        }
        return decodedBytes;
    }

    private static void decode(String s, OutputStream os)
            throws IOException {
        int i = 0;

        int len = s.length();

        while (true) {
            // Whitespace and control characters, including the spaces encode inserts, are skipped
            // between groups.
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }

            if (i == len) {
                break;
            }

            // Each group of four characters gives 24 bits, from which up to three bytes are
            // written.
            int tri = (decode(s.charAt(i)) << 18)
                    + (decode(s.charAt(i + 1)) << 12)
                    + (decode(s.charAt(i + 2)) << 6)
                    + decode(s.charAt(i + 3));

            os.write((tri >> 16) & 255);
            // A '=' in third place means the group held one byte, and in fourth place two bytes;
            // either one ends decoding.
            if (s.charAt(i + 2) == '=') {
                break;
            }
            os.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            os.write(tri & 255);

            i += 4;
        }
    }
}
