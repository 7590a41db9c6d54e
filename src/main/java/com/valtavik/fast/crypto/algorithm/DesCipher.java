/*
 * DES encryption of text with a key derived from a password, along the same path as the AES
 * cipher. encrypt goes from charset bytes to ciphertext to hex, Base64 or raw ISO-8859-1 text, and
 * decrypt reverses it. A DES SecretKey is built through SecretKeyFactory on every call, and any
 * failure along the way gives null instead of an exception.
 */
package com.valtavik.fast.crypto.algorithm;

import android.text.TextUtils;

import com.valtavik.fast.crypto.CryptoAlgorithm;
import com.valtavik.fast.crypto.CryptoFactory.CryptoConfig;
import com.valtavik.fast.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher extends CryptoAlgorithm {

    /**
     * Holds the key text from the latest buildKey call.
     */
    private String key = "";

    /**
     * DESKeySpec reads only the first 8 key bytes, so of a derived hex key of 16 to 32 chars only
     * the first 8 characters count. Fewer than 8 bytes makes the spec throw, which ends in null.
     */
    private SecretKey buildKey(String keyStr, CryptoConfig config) {
        try {
            if (config.hashKey)
                keyStr = deriveKey(keyStr, config.keyBits);
            this.key = keyStr;
            DESKeySpec desKeySpec = new DESKeySpec(this.key.getBytes(config.charset));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            return keyFactory.generateSecret(desKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.exception(DesCipher.class, "Failed to generate key，" + e);
        }
        return null;
    }

    private byte[] encryptBytes(String key, byte[] plainBytes, CryptoConfig config) {
        if (plainBytes != null) {
            try {
                // The bare "DES" name leaves mode and padding to the provider default, and
                // decryptBytes uses the same name, so both sides agree.
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.ENCRYPT_MODE, buildKey(key, config));
                plainBytes = cipher.doFinal(plainBytes);
            } catch (Throwable e) {
                e.printStackTrace();
                plainBytes = null;
            }
        }
        return plainBytes;
    }

    private byte[] decryptBytes(String key, byte[] plainBytes, CryptoConfig config) {
        if (plainBytes != null) {
            try {
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, buildKey(key, config));
                plainBytes = cipher.doFinal(plainBytes);
            } catch (Exception e) {
                // 解密失败时返回null
                plainBytes = null;
            }
        }
        return plainBytes;
    }

    private String encryptText(String key, String content, CryptoConfig config) {
        try {
            if (!TextUtils.isEmpty(content)) {
                // Empty or null content is returned as is. Otherwise a null from encryptBytes
                // becomes a null result.
                byte[] bytes = content.getBytes(config.charset);
                bytes = encryptBytes(key, bytes, config);
                if (bytes != null) {
                    switch (config.format) {
                        case EncodeType.HEX:
                            content = bytesToHex(bytes);
                            break;
                        case EncodeType.BASE64:
                            content = bytesToBase64(bytes);
                            break;
                        default:
                            content = new String(bytes, "ISO-8859-1");
                    }
                } else {
                    content = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    private String decryptText(String key, String content, CryptoConfig config) {
        try {
            if (!TextUtils.isEmpty(content)) {
                // Bytes start as the ISO-8859-1 form of content, the reverse of the raw branch in
                // encryptText. HEX and BASE64 replace them with the decoded bytes.
                byte[] bytes = content.getBytes("ISO-8859-1");
                switch (config.format) {
                    case EncodeType.HEX:
                        bytes = hexToBytes(content);
                        break;
                    case EncodeType.BASE64:
                        bytes = base64ToBytes(content);
                        break;
                }
                bytes = decryptBytes(key, bytes, config);
                // A wrong key or damaged ciphertext usually fails the padding check in doFinal, so
                // the result is null rather than garbled text.
                if (bytes != null)
                    content = new String(bytes, config.charset);
                else
                    content = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    @Override
    public final String encrypt(String key, String content, CryptoConfig config) {
        return encryptText(key, content, config);
    }

    @Override
    public final String decrypt(String key, String content, CryptoConfig config) {
        return decryptText(key, content, config);
    }
}
