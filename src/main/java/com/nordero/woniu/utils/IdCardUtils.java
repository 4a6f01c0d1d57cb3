/*
 * Trims surrounding whitespace and delegates to IdcardValidator; null is passed through and
 * rejected there.
 */
package com.nordero.woniu.utils;

/**
 * 身份证号校验
 */
public class IdCardUtils {

    public static boolean validateCard(String idCard) {
        return IdcardValidator.isValidatedAllIdcard(idCard == null ? null : idCard.trim());
    }
}
