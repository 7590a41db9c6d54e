/*
 * Base for the symmetric and RSA ciphers, which turn string content into encoded ciphertext and
 * back, given a key string and a CryptoConfig on each call. The int constants in the
 * source-retained annotations choose an algorithm for CryptoFactory and an output encoding. The
 * tests expect a failed encrypt or decrypt to return null rather than throw.
 */
package com.valtavik.fast.crypto;

import com.valtavik.fast.crypto.CryptoFactory.CryptoConfig;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class CryptoAlgorithm extends CryptoUtils {

    public abstract String encrypt(String key, String content, CryptoConfig config);

    public abstract String decrypt(String key, String content, CryptoConfig config);

    /**
     * 加解密算法
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Algorithm {
        int AES = 1;
        int DES = 2;
        int DESEDE = 3;
        int RSA = 4;
    }

    /**
     * 加解密返回格式
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EncodeType {
        // The tests also round-trip a format of 0, which is neither of these.
        int HEX = 1;
        int BASE64 = 2;
    }
}
