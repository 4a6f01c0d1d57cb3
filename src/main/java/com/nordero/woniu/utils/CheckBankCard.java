/*
 * Checks a bank card number by length and Luhn check digit: the last digit is compared with the
 * digit computed from all the digits before it.
 */
package com.nordero.woniu.utils;

/**
 * 验证银行卡是否有效
 */
public class CheckBankCard {
    public static boolean checkBankCard(String cardId) {
        // Only 15 to 19 characters pass, check digit included.
        if (cardId.length() < 15 || cardId.length() > 19) {
            return false;
        } else {
            char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
            // 'N' means the prefix was empty or not all digits.
            if (bit == 'N') {
                return false;
            }
            return cardId.charAt(cardId.length() - 1) == bit;
        }
    }

    /**
     * 银行卡校验码
     *
     * 校验规则：
     *      校验位于最后一位，前面的数字为校验码。
     *
     *      第一步：从右向左，偶数位乘2（个位、百位、万位）；
     *      第二步：把奇数位的数字相加；
     *      第三步：第一步计算的个位十位相加；
     *      第四步：第二步与第三步的和，如果以 0结束则通过校验；不是以 0结束的通过下面式子获得校验码
     *          校验码 = 10 - 和的个位数
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            // j is 0 at the prefix's last digit, so every second digit from there leftward is
            // doubled; 8 gives 16, then 1 + 6 = 7.
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Prefix 7992739871 sums to 67, so the digit is 10 - 7 = 3; a sum ending in 0 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }


}
