/*
 * Regex checks for phone numbers, amounts and Chinese characters, plus small text helpers;
 * checkPhoneNumber also shows a toast saying why a number failed.
 */
package com.nordero.woniu.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 号码、金额与汉字相关的校验和格式化
 */
public class NumberUtils {

    private static final String HAN_ZI = "[\\u4e00-\\u9fa5]";

    /**
     * 11 位手机号
     */
    public static boolean isMobileNO(String mobile) {
        // Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 校验手机号，不通过时提示
     */
    public static boolean checkPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不能为空");
            return false;
        }
        if (!isMobileNO(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * a / b，最多保留两位小数，如 division(15000, 10000) 为 "1.5"
     */
    public static String division(int a, int b) {
        // Rounds to two places, then strips trailing zeros; toPlainString keeps 100000/10000 as
        // "10" rather than "1E+1". A zero b throws ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 把 [start, end) 替换为 mask，如 getEncryptText("13812345678", 3, 7, "****") 为 "138****5678"
     */
    public static String getEncryptText(String text, int start, int end, String mask) {
        // Null text, or text shorter than end, comes back unchanged.
        if (text == null || text.length() < end) return text;
        return text.substring(0, start) + mask + text.substring(end);
    }

    public static int getHanZiCount(String text) {
        // Counts characters in U+4E00–U+9FA5 as the length lost when they are removed.
        return text == null ? 0 : text.length() - text.replaceAll(HAN_ZI, "").length();
    }

    /**
     * 超过 6 个字时截为前 6 个字加省略号
     */
    public static String getWordCount(String text) {
        // Counts UTF-16 chars, not words; a null text throws NullPointerException.
        return text.length() > 6 ? text.substring(0, 6) + "…" : text;
    }

    /**
     * 是否全为汉字
     */
    public static boolean isChineseCharacter(String text) {
        return text != null && text.matches(HAN_ZI + "+");
    }

    /**
     * 金额：整数部分最多 6 位，小数最多 2 位
     */
    public static boolean getMoney(String money) {
        // e.g. "123456.78" passes, while ".5" and "1234567" fail.
        return money != null && money.matches("\\d{1,6}(\\.\\d{1,2})?");
    }
}
