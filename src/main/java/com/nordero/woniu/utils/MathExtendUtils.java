package com.nordero.woniu.utils;

import java.math.BigDecimal;

/**
 * 关于浮点数的运算，使用java.math.BigDecimal类。<br>
 *
 */
public class MathExtendUtils {

    /**
     * 提供精确加法计算的add方法，
     * 两个参数的和
     *
     * @param value1 被加数
     * @param value2 加数
     * @return 两个参数的和
     */
    public static double add(double value1, double value2) {
        // Double.toString keeps the short decimal form: 0.1 becomes "0.1", not the exact binary
        // 0.1000000000000000055…. So add(0.1, 0.2) returns 0.3, not 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确加法计算的add方法
     *
     * @param value1 被加数,String类型
     * @param value2 加数,String类型
     * @return 两个参数的和, String类型
     */
    public static String add(String value1, String value2) {
        // The string overloads throw NumberFormatException for non-numeric text and
        // NullPointerException for null.
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);

        // toString may use exponent notation for small values: "0.0000001" plus "0" gives "1E-7".
        return b1.add(b2).toString();

    }

    /**
     * 提供精确减法运算的sub方法
     *
     * @param value1 被减数
     * @param value2 减数
     * @return 两个参数的差
     */
    public static double subtract(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确减法运算的sub方法
     *
     * @param value1 被减数
     * @param value2 减数
     * @return 两个参数的差
     */
    public static String subtract(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.subtract(b2).toString();
    }

    /**
     * 提供精确减法运算的sub方法
     *
     * @param value1 被减数
     * @param value2 减数
     * @return 两个参数的差
     */
    public static double subtractToDouble(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确乘法运算的mul方法
     *
     * @param value1 被乘数
     * @param value2 乘数
     * @return 两个参数的积
     */
    public static double multiply(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供精确乘法运算的mul方法
     *
     * @param value1 被乘数
     * @param value2 乘数
     * @return 两个参数的积
     */
    public static String multiply(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.multiply(b2).toString();
    }

    /**
     * 默认除法运算精度
     */
    private static final int DEFAULT_DIV_SCALE = 2;

    /**
     * 提供精确的除法运算方法div
     *
     * @param value1 被除数
     * @param value2 除数
     * @return 两个参数的商
     */
    public static double divide(double value1, double value2) {
        // The default is 2 decimals with banker's rounding: divide(1, 3) = 0.33 and divide(1, 8) =
        // 0.12.
        return divide(value1, value2, DEFAULT_DIV_SCALE);
    }

    /**
     * 提供精确的除法运算方法div
     *
     * @param value1 被除数
     * @param value2 除数
     * @param scale  精确范围
     * @return 两个参数的商
     */
    public static double divide(double value1, double value2, int scale) {
        return divide(value1, value2, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * 提供精确的除法运算方法div
     *
     * @param value1       被除数
     * @param value2       除数
     * @param scale        精确范围
     * @param roundingMode 舍入模式
     * @return 两个参数的商
     */
    public static double divide(double value1, double value2, int scale, int roundingMode) {
        // A negative scale is rejected even though BigDecimal itself allows it.
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        // A NaN or infinite input gives NumberFormatException because Double.toString produces
        // "NaN" or "Infinity".
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        // A zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, roundingMode).doubleValue();
    }

    /**
     * 提供精确的除法运算方法div
     *
     * @param value1 被除数
     * @param value2 除数
     * @return 两个参数的商
     */
    public static String divide(String value1, String value2) {
        return divide(value1, value2, DEFAULT_DIV_SCALE);
    }

    /**
     * 提供精确的除法运算方法div
     *
     * @param value1 被除数
     * @param value2 除数
     * @param scale  精确范围
     * @return 两个参数的商
     */
    public static String divide(String value1, String value2, int scale) {
        return divide(value1, value2, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * 提供精确的除法运算方法div
     *
     * @param value1       被除数
     * @param value2       除数
     * @param scale        精确范围
     * @param roundingMode 舍入模式
     * @return 两个参数的商
     */
    public static String divide(String value1, String value2, int scale, int roundingMode) {
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.divide(b2, scale, roundingMode).toString();
    }

    /**
     * 提供精确的小数位舍入处理（银行家舍入）。
     *
     * @param value    需要舍入的数字
     * @param newScale 小数点后保留几位
     * @return 舍入后的结果
     */
    public static double round(double value, int newScale) {
        // Half-even rounding: round(2.5, 0) = 2.0, round(3.5, 0) = 4.0, and round(0.125, 2) =
        // 0.12.
        return round(value, newScale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * 提供精确的小数位舍入处理。
     *
     * @param value        需要舍入的数字
     * @param newScale     小数点后保留几位
     * @param roundingMode 舍入模式
     * @return 舍入后的结果
     */
    public static double round(double value, int newScale, int roundingMode) {
        if (newScale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        BigDecimal b = new BigDecimal(Double.toString(value));
        // ROUND_UNNECESSARY throws ArithmeticException if any digits would be dropped.
        return b.setScale(newScale, roundingMode).doubleValue();
    }

    /**
     * 提供精确的小数位舍入处理（银行家舍入）。
     *
     * @param value    需要舍入的数字
     * @param newScale 小数点后保留几位
     * @return 舍入后的结果
     */
    public static String round(String value, int newScale) {
        return round(value, newScale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * 提供精确的小数位舍入处理。
     *
     * @param value        需要舍入的数字
     * @param newScale     小数点后保留几位
     * @param roundingMode 舍入模式
     * @return 舍入后的结果
     */
    public static String round(String value, int newScale, int roundingMode) {
        if (newScale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        BigDecimal b = new BigDecimal(value);
        return b.setScale(newScale, roundingMode).toString();
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param value 需要四舍五入的数字
     * @return int, 四舍五入后的结果
     */
    public static int round(double value) {

        // Unlike the other methods, this takes the exact binary value, not Double.toString.
        BigDecimal b = new BigDecimal(value);

        // Half-up rounds ties away from zero: 2.5 gives 3 and -2.5 gives -3.
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

    }


}
