/*
 * Encrypts and decrypts strings with DES in three formats. encryptDES uses CBC with the fixed iv
 * and returns Base64; encrypt(String, String) runs the provider-default DES transform and returns
 * a spaced hex string; encryptHou and decryptHou use ECB with PKCS5 padding and
 * android.util.Base64 and undo each other with the same key. Keys come from the raw bytes of the
 * key string.
 */
package com.nordero.woniu.utils;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


public class DESUtils {
    private static final String DES = "DES";
    /**
     * Eight bytes, matching the DES block size that CBC needs for an IV; shared by every
     * encryptDES call.
     */
    private static byte[] iv = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };

    /**
     * 加密
     */
    public static String encryptDES(String src, String key) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // Key bytes use the platform default charset, as does src below.
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), DES);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv);
        byte[] encryptedData = cipher.doFinal(src.getBytes());
        return Base64.encode(encryptedData);
    }

    public static String encrypt(String src, String pwd) throws Exception {
        // byte2hex gives three characters per byte, so an 8-byte result is 24 characters and kept
        // whole; 16 bytes give 48, and the substring keeps the 29 characters from index 18 up to
        // but not including the last.
        String src1=byte2hex(encrypt(src.getBytes(), pwd));
        if (src1.length()>30){
            src1=src1.substring(src1.length()-30,src1.length()-1);
        }

        return src1;
    }
    /**
     * 加密
     */
    public static byte[] encrypt(byte[] b, String pwd) {
        // DESKeySpec takes the first 8 key bytes; a shorter key or any other error is printed and
        // null is returned.
        try {
            //生成一个可信任的随机数源
            SecureRandom sr = new SecureRandom();
            //从原始密钥中法申请一个DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(pwd.getBytes());
            //创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
            SecretKey securekey = keyFactory.generateSecret(dks);
            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(DES);
            //用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            return  cipher.doFinal(b);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String byte2hex(byte[] b) // 二进制转字符串
    {
        String hs = "";
        String stmp = "";

        for (int n = 0; n < b.length; n++)
        {
            // Masking with 0xFF maps negative bytes to 0-255, so (byte) -1 becomes "ff"; single
            // digits are padded, so 0x0a becomes " 0a".
            stmp = (java.lang.Integer.toHexString(b[n]&0XFF));
            if (stmp.length() == 1)
                hs = hs + " " + "0" + stmp;
            else
                hs = hs + " " + stmp;
        }
        return hs;
    }

    /**
     * 向后台发DES加密请求
     * @param value  要加密的值
     * @param secretkey  加密key
     * @return  返回加密后的值
     * @throws Exception
     */
    public static String encryptHou(String value,String secretkey) throws Exception{
        // Calls the private byte[]-key overload, which fixes ECB with PKCS5 padding; NO_WRAP keeps
        // the Base64 output on one line.
        byte[] b = encrypt(value.getBytes("UTF-8"),secretkey.getBytes());
        return android.util.Base64.encodeToString(b, android.util.Base64.NO_WRAP);
    }

    /**
     * 向后台发DES解密请求
     * @param value
     * @param secretkey
     * @return
     * @throws IOException
     * @throws Exception
     */
    public static String decryptHou(String value,String secretkey) throws IOException, Exception{
        // A null value returns null without touching the key.
        if (value == null) {
            return null;
        }
        // DEFAULT decoding accepts input with line breaks; the bytes are read back as UTF-8, as
        // encryptHou wrote them.
        byte[] b = decrypt(android.util.Base64.decode(value, android.util.Base64.DEFAULT), secretkey.getBytes());
        return new String(b, "UTF-8");
    }


    private static byte[] encrypt(byte[] src, byte[] scretkey) throws Exception{
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(scretkey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(DES+"/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        return cipher.doFinal(src);
    }

    private static byte[] decrypt(byte[] src, byte[] scretkey) throws Exception{
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(scretkey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(DES+"/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        return cipher.doFinal(src);
    }



}
