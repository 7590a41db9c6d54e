/*
 * RSA encryption of text with PKCS#1 v1.5 padding, where the key argument is a Base64 key, not a
 * password. encrypt parses it as an X.509 public key and decrypt parses it as a PKCS#8 private
 * key. The parsed key goes to the static string methods, which handle the charset and the hex,
 * Base64 or raw ISO-8859-1 text and pass the bytes to a single doFinal. Only charset and format
 * are read from the config.
 */
package com.valtavik.fast.crypto.algorithm;

import android.text.TextUtils;

import com.valtavik.fast.crypto.CryptoAlgorithm;
import com.valtavik.fast.crypto.CryptoFactory.CryptoConfig;
import com.valtavik.fast.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher extends CryptoAlgorithm {

    /**
     * Holds the Base64 key text last passed to a parse method.
     */
    private String key = "";

    /**
     * Empty content is returned as is. Non-empty content with a null key, such as a key that
     * failed to parse, gives null.
     */
    private static String decryptString(RSAPrivateKey privateKey, String content, CryptoConfig config) {
        try {
            if (!TextUtils.isEmpty(content) && privateKey != null) {
                byte[] bytes = content.getBytes("ISO-8859-1");
                switch (config.format) {
                    case EncodeType.HEX:
                        bytes = hexToBytes(content);
                        break;
                    case EncodeType.BASE64:
                        bytes = base64ToBytes(content);
                        break;
                }
                bytes = decryptBytes(privateKey, bytes);
                if (bytes != null)
                    content = new String(bytes, config.charset);
                else
                    content = null;
            } else if (!TextUtils.isEmpty(content)) {
                content = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    private static String encryptString(RSAPublicKey publicKey, String content, CryptoConfig config) {
        try {
            if (!TextUtils.isEmpty(content) && publicKey != null) {
                byte[] bytes = content.getBytes(config.charset);
                bytes = encryptBytes(publicKey, bytes);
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
            } else if (!TextUtils.isEmpty(content)) {
                content = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    /**
     * Input must be one whole block as produced by encryptBytes, decoded from the same format.
     */
    private static byte[] decryptBytes(RSAPrivateKey privateKey, byte[] plainBytes) {
        if (plainBytes != null && privateKey != null) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                plainBytes = cipher.doFinal(plainBytes);
            } catch (Exception e) {
                e.printStackTrace();
                plainBytes = null;
            }
        }
        return plainBytes;
    }

    /**
     * A single doFinal takes the whole input, so plaintext is limited to the modulus length minus
     * 11 bytes, for example 245 bytes for a 2048-bit key. Longer input throws and null is
     * returned.
     */
    private static byte[] encryptBytes(RSAPublicKey publicKey, byte[] plainBytes) {
        if (plainBytes != null && publicKey != null) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                plainBytes = cipher.doFinal(plainBytes);
            } catch (Exception e) {
                e.printStackTrace();
                plainBytes = null;
            }
        }
        return plainBytes;
    }

    private RSAPublicKey parsePublicKey(String base64PublicKey) {
        try {
            this.key = base64PublicKey;
            // The key must be bare Base64: PEM armor lines must be removed first, because '-' is
            // not a Base64 character and decoding would throw.
            byte[] keyBytes = android.util.Base64.decode(this.key, android.util.Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private RSAPrivateKey parsePrivateKey(String key) {
        try {
            this.key = key;
            byte[] keyBytes = android.util.Base64.decode(this.key, android.util.Base64.DEFAULT);
            // Expects the Base64 of a PKCS#8 key. A PKCS#1 RSA private key body does not parse
            // here and gives null.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.exception(RsaCipher.class, "Failed to generate key，" + e);
        }
        return null;
    }

    @Override
    public final String encrypt(String key, String content, CryptoConfig config) {
        // The key string is a public key here, so decrypt needs the matching private key, not the
        // same string.
        RSAPublicKey publicKey = parsePublicKey(key);
        return encryptString(publicKey, content, config);
    }

    @Override
    public final String decrypt(String key, String content, CryptoConfig config) {
        RSAPrivateKey privateKey = parsePrivateKey(key);
        return decryptString(privateKey, content, config);
    }
}
