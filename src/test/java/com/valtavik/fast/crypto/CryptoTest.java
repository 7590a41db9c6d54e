/*
 * Robolectric round-trip tests for the ciphers that CryptoFactory builds, plus the hex and Base64
 * helpers of CryptoUtils. Each algorithm encrypts ASCII and mixed CJK text in hex, in Base64 and
 * in format 0. It must then decrypt the text with the right key and return null with a wrong one.
 * RSA uses freshly generated key pairs passed as Base64 strings. Other tests require null for
 * oversize input, bad keys, short unhashed keys and unknown algorithm ids.
 */
package com.valtavik.fast.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.valtavik.fast.crypto.CryptoFactory.CryptoConfig;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    /**
     * The second text mixes CJK and ASCII, so every round trip also exercises the charset
     * conversion.
     */
    private static final String[] TEXTS = {"Hello, world", "加密测试 text 123"};

    private static CryptoConfig config(int format) {
        CryptoConfig config = new CryptoConfig();
        config.format = format;
        return config;
    }

    /** Round-trips every text in HEX, BASE64 and raw text; a wrong key or bad input gives null. */
    private static void assertRoundTrip(int algorithm, String encryptKey, String decryptKey, String wrongKey) {
        CryptoAlgorithm cipher = CryptoFactory.create(algorithm);
        // 0 is neither HEX nor BASE64, so it covers whatever path the ciphers take for any other
        // format.
        for (int format : new int[]{CryptoAlgorithm.EncodeType.HEX, CryptoAlgorithm.EncodeType.BASE64, 0}) {
            for (String text : TEXTS) {
                String encrypted = cipher.encrypt(encryptKey, text, config(format));
                assertNotEquals(text, encrypted);
                if (format == CryptoAlgorithm.EncodeType.HEX) {
                    // Hex output must be uppercase with no separators.
                    assertTrue(encrypted, encrypted.matches("[0-9A-F]+"));
                }
                assertEquals(text, cipher.decrypt(decryptKey, encrypted, config(format)));
                // Decrypting with the wrong key must give null, not garbage text or an exception.
                assertNull(cipher.decrypt(wrongKey, encrypted, config(format)));
            }
        }
        // Input that is not hex must give null.
        assertNull(cipher.decrypt(decryptKey, "zz", config(CryptoAlgorithm.EncodeType.HEX)));
    }

    @Test
    public void aes() {
        assertRoundTrip(CryptoAlgorithm.Algorithm.AES, "secret", "secret", "other");
    }

    @Test
    public void des() {
        assertRoundTrip(CryptoAlgorithm.Algorithm.DES, "secret", "secret", "other");
    }

    @Test
    public void desede() {
        assertRoundTrip(CryptoAlgorithm.Algorithm.DESEDE, "secret", "secret", "other");
    }

    @Test
    public void rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit modulus is 128 bytes, so the 240-byte text encrypted at the end cannot fit in
        // one block and must give null.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        KeyPair otherPair = generator.generateKeyPair();
        // Encryption takes the Base64 public key and decryption the Base64 private key; the other
        // pair's private key serves as the wrong key.
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        assertRoundTrip(CryptoAlgorithm.Algorithm.RSA, publicKey,
                Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT),
                Base64.encodeToString(otherPair.getPrivate().getEncoded(), Base64.DEFAULT));
        CryptoAlgorithm rsa = CryptoFactory.create(CryptoAlgorithm.Algorithm.RSA);
        assertNull(rsa.encrypt(publicKey, TEXTS[0].repeat(20), config(CryptoAlgorithm.EncodeType.HEX)));
        // A key string that does not parse as a public key gives null.
        assertNull(rsa.encrypt("AAAA", TEXTS[0], config(CryptoAlgorithm.EncodeType.HEX)));
    }

    @Test
    public void unusableKeyEncryptsToNull() {
        CryptoConfig config = config(CryptoAlgorithm.EncodeType.HEX);
        // With hashKey off, the 5-byte key "short" is shorter than the key any of these ciphers
        // needs, so each encrypt must give null.
        config.hashKey = false;
        for (int algorithm : new int[]{CryptoAlgorithm.Algorithm.AES, CryptoAlgorithm.Algorithm.DES,
                CryptoAlgorithm.Algorithm.DESEDE}) {
            assertNull(CryptoFactory.create(algorithm).encrypt("short", TEXTS[0], config));
        }
    }

    @Test
    public void unknownAlgorithm() {
        // An id outside the Algorithm constants gives null, not an exception.
        assertNull(CryptoFactory.create(99));
    }

    @Test
    public void hexAndBase64() {
        byte[] bytes = {0, 1, 15, 16, (byte) 0xAB, (byte) 0xFF};
        // Hex output is uppercase and zero-padded (0 becomes 00, 15 becomes 0F), and decoding
        // accepts lowercase.
        assertEquals("00010F10ABFF", CryptoUtils.bytesToHex(bytes));
        assertArrayEquals(bytes, CryptoUtils.hexToBytes("00010f10abff"));
        // trim drops any trailing line break the encoding adds.
        assertEquals("AAEPEKv/", CryptoUtils.bytesToBase64(bytes).trim());
        assertArrayEquals(bytes, CryptoUtils.base64ToBytes("AAEPEKv/"));
        assertEquals("", CryptoUtils.bytesToHex(null));
        // An odd-length hex string decodes to an empty array, and null input to either encoder
        // gives an empty string.
        assertEquals(0, CryptoUtils.hexToBytes("A").length);
        assertEquals("", CryptoUtils.bytesToBase64(null));
        assertEquals(0, CryptoUtils.base64ToBytes("").length);
    }
}
