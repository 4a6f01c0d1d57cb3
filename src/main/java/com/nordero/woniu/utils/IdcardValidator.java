/*
 * Accepts only an 18-character number whose characters 7 to 14 form a real birth date inside the
 * allowed range and whose last character matches a weighted checksum of the first 17 digits.
 */
package com.nordero.woniu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18 位居民身份证号校验：地区码、出生日期和末位校验码
 */
public class IdcardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null || !idcard.matches("[1-9]\\d{16}[\\dXx]")) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects an impossible day such as the 30th of February instead of rolling
        // it into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idcard.substring(6, 14));
            if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) return false;
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The index into CHECK_CODES is the weighted sum mod 11, e.g. a remainder of 2 requires
        // 'X'; a lowercase x is accepted through upper-casing.
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
