/*
 * Encrypts strings by XOR-ing their UTF-8 bytes with key bytes and encoding the result with
 * BytesEncoder, and reverses these steps to decrypt. encrypt and decrypt use a fixed built-in key,
 * while the WithKey forms take one. Either direction logs and returns null when any step throws.
 */
package com.to.base.util;

import com.to.base.codec.BytesEncoder;

public class XorCrypto {

    /**
     * 对字符串异或加密
     *
     * @param content 要加密的字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String content) {
        return encryptWithKey(content, "XOR_KEY_PLACEHOLDER");
    }

    /**
     * Returns a new array and leaves the input unchanged.
     */
    public static byte[] xorBytes(byte[] bytes, byte xor) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = (byte) (bytes[i] ^ xor);
        }
        return result;
    }

    /**
     * 对字符串异或加密
     *
     * @param content 要加密的字符串
     * @return 加密后的字符串
     */
    public static String encryptWithKey(String content, String key) {
        try {
            byte[] bytes = content.getBytes("utf-8");
            byte[] xorKeyBytes = key.getBytes("utf-8");
            return BytesEncoder.encode(xorWithKey(bytes, xorKeyBytes));
        } catch (Exception e) {
            Logger.error("CrypUtils", "加密错误", e.getMessage());
            return null;
        }
    }

    /**
     * XOR is associative, so applying each key byte in turn equals one pass with the XOR of all
     * key bytes. Applying the same key twice restores the input, which decryptWithKey relies on.
     */
    public static byte[] xorWithKey(byte[] bytes, byte[] xorKeyBytes) {
        for (byte b : xorKeyBytes) {
            bytes = xorBytes(bytes, b);
        }
        return bytes;
    }

    /**
     * 对字符串异或解密
     *
     * @param content 要解密的字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String content) {
        return decryptWithKey(content, "XOR_KEY_PLACEHOLDER");
    }

    /**
     * 对字符串异或解密
     *
     * @param content 要解密的字符串
     * @return 解密后的字符串
     */
    public static String decryptWithKey(String content, String key) {
        try {
            byte[] bytes = BytesEncoder.decode(content);
            byte[] xorKeyBytes = key.getBytes("utf-8");
            byte[] result = xorWithKey(bytes, xorKeyBytes);
            return new String(result, "utf-8");
        } catch (Exception e) {
            Logger.error("CrypUtils", "解密错误", e.getMessage());
            return null;
        }
    }
}
