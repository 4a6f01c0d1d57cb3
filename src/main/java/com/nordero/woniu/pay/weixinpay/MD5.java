/*
 * Computes an MD5 digest of a string's UTF-8 bytes and returns it as hex text.
 */
package com.nordero.woniu.pay.weixinpay;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，用于校验服务端返回的订单金额签名
 */
public class MD5 {

    /**
     * 返回32位大写十六进制的MD5值（UTF-8编码）
     */
    public static String EncoderByMd5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as a positive number, and %032X pads it to 32
            // uppercase hex digits, so leading zero bytes are kept.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
