/*
 * Wraps DESUtils.encryptHou and decryptHou: the shared instance rethrows failures, while the
 * static encode and decode swallow them and return an empty string.
 */
package com.nordero.woniu.utils;

/**
 * DES 加解密（DES/ECB/PKCS5Padding + Base64，同 DESUtils.encryptHou / decryptHou）
 */
public class DesPlus {

    /**
     * Holds no state, so one instance serves all callers.
     */
    private static final DesPlus INSTANCE = new DesPlus();

    public static DesPlus getInstance() {
        return INSTANCE;
    }

    public String encrypt(String value, String key) throws Exception {
        return DESUtils.encryptHou(value, key);
    }

    public String decrypt(String value, String key) throws Exception {
        return DESUtils.decryptHou(value, key);
    }

    /**
     * 失败返回 ""
     */
    public static String encode(String key, String value) {
        // The static variants take (key, value), the reverse of the instance methods' (value,
        // key).
        try {
            return DESUtils.encryptHou(value, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 失败返回 ""
     */
    public static String decode(String key, String value) {
        try {
            return DESUtils.decryptHou(value, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
