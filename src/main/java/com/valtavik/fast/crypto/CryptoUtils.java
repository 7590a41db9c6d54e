/*
 * Shared helpers for the ciphers: one turns a password into a key string of fixed length, and the
 * others convert ciphertext bytes to and from hex or Base64 text. deriveKey pads or cuts the
 * password to the length that keyBits asks for, then replaces it with part of its MD5 hex digest.
 * The byte and text converters are the encoding step after encryption and the decoding step before
 * decryption.
 */
package com.valtavik.fast.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.valtavik.fast.util.Logger;

import java.security.MessageDigest;

public abstract class CryptoUtils {

    /**
     * Example: content "abc" with keyBits 128 gives keyLen 16 and the padded string
     * "abc0000000000000", and its 32-char MD5 hex is cut to chars 8..23. keyBits 256, or any other
     * value not listed, keeps all 32 hex chars.
     */
    protected static String deriveKey(String content, int keyBits) {
        if (content == null)
            content = "";
        // 根据key bits计算出对应的密钥长度
        int keyLen = 0;
        switch (keyBits) {
            case 128:
                keyLen = 16;
                break;
            case 192:
                keyLen = 24;
                break;
            default:
                keyLen = 32;
        }
        StringBuilder sb = new StringBuilder(keyLen);
        // 长度不足时在原内容后面用"0"补齐
        do {
            sb.append(content);
            content = "0";
        } while (sb.length() < keyLen);
        if (sb.length() > keyLen)
            sb.setLength(keyLen);

        String key = digest(sb.toString(), "MD5");
        // If the digest comes back empty, for example because MD5 is unavailable, the padded plain
        // string becomes the key instead.
        if (TextUtils.isEmpty(key) || key.length() != 32) {
            return sb.toString();
        }
        // 判断key位数，没达到设计的位数就采用从MD5字符当中截取
        switch (keyLen) {
            case 16:
                key = key.substring(8, 24);
                break;
            case 24:
                key = key.substring(4, 28);
                break;
        }
        return key;
    }

    private static String digest(String content, String type) {
        if (TextUtils.isEmpty(content))
            return "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            byte[] bytes = messageDigest.digest(content.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String h = Integer.toHexString(0xff & b);
                if (h.length() == 1)
                    h = "0" + h;
                sb.append(h);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.exception(CryptoFactory.class, type + "加密失败，" + e);
        }
        return "";
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String h = Integer.toHexString(0xFF & b);
            if (h.length() == 1) {
                sb.append("0");
            }
            sb.append(h);
        }
        // Output is uppercase, and hexToBytes lower-cases its input, so either case decodes.
        return sb.toString().toUpperCase();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 2) {
            return new byte[0];
        }

        hex = hex.toLowerCase();
        // An odd-length string drops its last character. A pair that is not hex throws
        // NumberFormatException, which the cipher text methods catch and turn into null.
        byte[] byteArray = new byte[hex.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            int index = i * 2;
            byte value = (byte) (Integer.parseInt(hex.substring(index, index + 2), 16) & 0xff);
            byteArray[i] = value;
        }
        return byteArray;
    }

    public static String bytesToBase64(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Base64.DEFAULT output contains line breaks, so long ciphertext is not single-line text.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] base64ToBytes(String s) {
        if (TextUtils.isEmpty(s)) {
            return new byte[0];
        }
        return Base64.decode(s, Base64.DEFAULT);
    }
}
