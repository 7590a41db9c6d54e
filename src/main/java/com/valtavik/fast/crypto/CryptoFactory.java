/*
 * Creates a new cipher object for an algorithm code and defines CryptoConfig, the settings every
 * cipher reads on each encrypt and decrypt call. Charset, format and key derivation must match on
 * both sides, so callers pass the same key and an equal config in both directions.
 */
package com.valtavik.fast.crypto;

import com.valtavik.fast.crypto.algorithm.AesCipher;
import com.valtavik.fast.crypto.algorithm.DesCipher;
import com.valtavik.fast.crypto.algorithm.DesedeCipher;
import com.valtavik.fast.crypto.algorithm.RsaCipher;
import com.valtavik.fast.util.Logger;

public class CryptoFactory {

    /**
     * Each call builds a new instance, so callers share no cipher state. An unknown code is only
     * logged and null is returned, so callers must check the result.
     */
    public static CryptoAlgorithm create(@CryptoAlgorithm.Algorithm int algorithm) {
        CryptoAlgorithm encryption = null;
        switch (algorithm) {
            case CryptoAlgorithm.Algorithm.AES:
                encryption = new AesCipher();
                break;
            case CryptoAlgorithm.Algorithm.DES:
                encryption = new DesCipher();
                break;
            case CryptoAlgorithm.Algorithm.DESEDE:
                encryption = new DesedeCipher();
                break;
            case CryptoAlgorithm.Algorithm.RSA:
                encryption = new RsaCipher();
                break;
            default:
                Logger.error(CryptoFactory.class, "Error in encryption and decryption parameters");
        }
        return encryption;
    }

    /**
     * 加密与解密参数
     * CryptoConfig config = new CryptoConfig();
     * config.format = CryptoAlgorithm.EncodeType.HEX;
     * config.charset = "UTF-8";
     *
     * @brief 加密与解密基础参数
     */
    public static final class CryptoConfig {
        // 密钥可处理的位数，默认256，与hashKey相关
        public int keyBits = 256;
        // 是否将密钥进行散列函数计算，RSA算法不使用此参数
        public boolean hashKey = true;
        // 加解密字符集，默认"UTF-8"
        public String charset = "UTF-8";
        // 加解密返回格式，默认项CryptoAlgorithm.EncodeType.HEX格式
        public @CryptoAlgorithm.EncodeType int format = CryptoAlgorithm.EncodeType.HEX;
    }
}
