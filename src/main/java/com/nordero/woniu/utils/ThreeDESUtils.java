/*
 * Triple-DES encryption with one fixed key, offered as two pairs of methods. encryptMode and
 * decryptMode work on raw bytes and return null on any failure. encryptThreeDESECB and
 * decryptThreeDESECB use ECB with PKCS5 padding over Base64 text and let exceptions propagate.
 * Every method derives the same 24-byte key from PASSWORD_CRYPT_KEY through build3DesKey, so
 * output from one method of a pair is read back by its partner.
 */
package com.nordero.woniu.utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;


public class ThreeDESUtils{

    private static final String Algorithm = "DESede"; //加密算法 DESede是3重DES

    /**
     * 使用3DES加密
     * @param src 加密数据
     * @return byte[] 加密后数据
     */
    public static byte[] encryptMode(byte[] src) {
        try {
            // The transformation is just "DESede", so mode and padding are the provider's
            // defaults. Every exception is printed and null is returned, so callers must check for
            // null.
            SecretKey deskey = new SecretKeySpec(build3DesKey(PASSWORD_CRYPT_KEY), Algorithm);
            Cipher c1 = Cipher.getInstance(Algorithm);
            c1.init(Cipher.ENCRYPT_MODE, deskey);
            return c1.doFinal(src);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        return null;
    }

    /**
     * 3DES解密
     * @param src 解密数据
     * @return byte[] 解密后数据
     */
    public static byte[] decryptMode(byte[] src) {
        try {
            SecretKey deskey = new SecretKeySpec(build3DesKey(PASSWORD_CRYPT_KEY), Algorithm);
            Cipher c1 = Cipher.getInstance(Algorithm);
            // Uses the same key and transformation as encryptMode. Input of the wrong length or
            // with bad padding also ends in null.
            c1.init(Cipher.DECRYPT_MODE, deskey);
            return c1.doFinal(src);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        return null;
    }

    private final static String PASSWORD_CRYPT_KEY = "YOUR_3DES_KEY";  // 密钥

    /**
     * @Title: build3DesKey
     * @Description: 生成3DES key字节
     * @param keyStr 密钥
     * @return byte[]
     * @throws UnsupportedEncodingException
     */
    public static byte[] build3DesKey(String keyStr) throws UnsupportedEncodingException {

        // 3DES needs exactly 24 key bytes. A shorter UTF-8 key is zero-padded: a 10-byte key
        // leaves bytes 10 to 23 as 0. A longer key is cut to its first 24 bytes.
        byte[] key = new byte[24];

        byte[] temp = keyStr.getBytes("UTF-8");

        if (key.length > temp.length) {

            System.arraycopy(temp, 0, key, 0, temp.length);
        } else {
            System.arraycopy(temp, 0, key, 0, key.length);
        }

        return key;
    }

    /**
     * @Title: encryptThreeDESECB
     * @param src 要加密的字符串
     * @return String 返回加密后的字符串
     * @throws Exception
     */
    public static String encryptThreeDESECB(String src) throws Exception {

        DESedeKeySpec dks = new DESedeKeySpec(build3DesKey(PASSWORD_CRYPT_KEY));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // getBytes() uses the platform default charset, which on Android is UTF-8.
        // decryptThreeDESECB builds its String with the same default.
        byte[] b = cipher.doFinal(src.getBytes());

        // Base64.DEFAULT wraps long output into lines, so carriage returns and newlines are
        // stripped to give one line. The decoder accepts the text without them.
        return android.util.Base64.encodeToString(b, android.util.Base64.DEFAULT).replaceAll("\r", "").replaceAll("\n", "");

    }

    /***
     * @Title: decryptThreeDESECB
     * @Description: 解密base64字符串
     * @param src 需要解密的字符串
     * @return String 返回解密后的字符串
     * @throws Exception
     */
    public static String decryptThreeDESECB(String src) throws Exception {
        // --通过base64,将字符串转成byte数组
        byte[] bytesrc = android.util.Base64.decode(src, android.util.Base64.DEFAULT);
        // --解密的key
        DESedeKeySpec dks = new DESedeKeySpec(build3DesKey(PASSWORD_CRYPT_KEY));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey key = keyFactory.generateSecret(dks);
        // --Chipher对象解密
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] retByte = cipher.doFinal(bytesrc);
        return new String(retByte);
    }


}
