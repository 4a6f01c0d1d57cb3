/*
 * Static string helpers used across the app: checks for null, empty or the literal text "null",
 * hex and byte conversion, zero-padding and comma grouping of numbers, red highlighting as HTML or
 * spans, Chinese-name validation and appending query parameters to web URLs. The methods keep no
 * state and do not call one another, except keywordMadeRed, which uses addHtmlRedFlag. Several of
 * them treat the four-letter text "null" the same as null or empty. getWebUrl is the only one that
 * reads outside state, through sharedUtils.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.nordero.woniu.http.HttpUrls;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    private StringUtils() {
        throw new Error("Do not need instantiate!");
    }

    /**
     * 判断字符串是否为null、"null"或空串
     *
     * @param s 待校验字符串
     * @return {@code true}: null、"null"或空串<br> {@code false}: 其他
     */
    public static boolean isEmpty(CharSequence s) {
        // The null test must come first, because s.toString() would throw on null. Both "null" and
        // "" return true, but " " returns false because nothing is trimmed.
        return s == null || "null".equals(s.toString()) || TextUtils.isEmpty(s);
    }

    /**
     * @功能描述 :判断有没有为null。 有则替换为“”
     * @参数 : 要判断的对像
     */
    public static String replaceEmpty(String s) {
        // Maps null, "" and the text "null" to "". Any other value, including whitespace, is
        // returned unchanged.
        return (s == null || "null".equals(s) || TextUtils.isEmpty(s) ? "" : s);
    }

    /**
     * 字符串转整数
     *
     * @param str
     * @param defValue
     * @return
     */
    public static int toInt(String str, int defValue) {
        // Any parse failure falls through to defValue. This includes null, "", "12a", values
        // outside int range and text with surrounding spaces, since parseInt does not trim.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * @param b 将byte[]数组转换为16进制的字符串
     * @return 返回值为16进制的字符串
     */
    public static final String byteArrayToHexString(byte[] b) {
        StringBuilder stringBuilderr = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and prints "ff".
            // Values below 16 get a leading '0', so 10 prints "0a" rather than "a". After
            // uppercasing, these give "FF" and "0A".
            int j = aB & 0xff;
            if (j < 16)
                stringBuilderr.append('0');
            stringBuilderr.append(Integer.toHexString(j));
        }
        return stringBuilderr.toString().toUpperCase(Locale.getDefault());
    }
    /**
     * @功能描述 :通过StringBuilder将字符串拼接在一起
     * @参数 : 传入字符串数组（根据需求）
     * @返回值 :拼接好的字符串
     */
    public static final String StringBuilde(String ...string){
        StringBuilder stringBuilder=new StringBuilder();
        for (String s:string){
            stringBuilder.append(s);

        }
        return stringBuilder.toString();

    }

    /**
     * @param s 将16进制的字符串转换为byte[]数组
     * @return 返回值为byte[]数组
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Reads two characters per byte, high nibble first: "0A1F" yields {0x0A, 0x1F}, and either
        // letter case works. An odd length makes charAt(i + 1) throw on the last pair.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
                    .digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * @param str
     * @param keyword
     * @return
     * @功能描述 :把关键字变成红色
     */
    public static String keywordMadeRed(String str, String keyword) {

        // Null or whitespace-only text returns "". Otherwise every exact, case-sensitive
        // occurrence of keyword is wrapped by addHtmlRedFlag, so the result is HTML markup.
        if (str == null || "".equals(str.trim())) {

            return "";

        } else {
            if (keyword != null && !"".equals(keyword.trim())) {
                String replaceWith = addHtmlRedFlag(keyword);
                return str.replace(keyword, replaceWith);
            } else {
                return str;
            }
        }

    }

    /**
     * @功能描述 :给字符串加红颜色标识
     */
    public static String addHtmlRedFlag(String s) {
        return "<font color=\"red\">" + s + "</font>";
    }

    public static String getString(Context context, int resuId1, int resuId2) {
        // Zero means there is no format argument, and the first resource is returned as is.
        // Otherwise the second resource's text fills the first one's format placeholder.
        if (resuId2 == 0) {
            return context.getString(resuId1);
        } else {
            return context.getString(resuId1, context.getString(resuId2));
        }
    }

    public static String getString(Context context, int resuId1, String resuId2) {
        return context.getString(resuId1, resuId2);
    }

    public static String removeColon(String value) {
        // Drops the last character whatever it is. An empty value throws
        // StringIndexOutOfBoundsException.
        return value.substring(0, value.length() - 1);
    }

    /**
     * 转化为str 字符串
     */
    public static String intToStr(int i) {
        // Pads only one-character results: 5 gives "05" and 12 stays "12". -5 also stays "-5",
        // because its text already has two characters.
        String str = i + "";
        if (str.length() > 1) {
            return i + "";
        } else {
            return "0" + i;
        }
    }

    /**
     * 添加 空格
     */
    public static String addSpaceStr(String value) {
        String cardNum = "";
        // A space follows every fourth character, including the last one. "12345678" gives "1234
        // 5678 " with a trailing space, while "123456" gives "1234 56".
        for (int i = 0; i < value.length(); i++) {
            cardNum += value.charAt(i);
            if ((i + 1) % 4 == 0) {
                cardNum += " ";
            }
        }
        return cardNum;
    }

    /**
     * 添加 逗号
     */
    public static String addComma(String value, boolean isDian) {
        StringBuilder sb = new StringBuilder(value);
        // Grouping works on the reversed text so that commas are counted from the right. For
        // "1234567" the reverse "7654321" is cut into "765,", "432," and "1". That gives
        // "765,432,1", which reversed is "1,234,567".
        String p = sb.reverse().toString();
        if (p.equals("0")) {
            return p;
        }
        String m = "";
        for (int i = 0; i < p.length(); i++) {
            int x = i * 3;
            int end = x + 3;
            if (end > p.length()) {
                m += p.substring(x, p.length());
                break;
            }
            m += p.substring(x, end) + ",";
        }
        // 消除最后一个","
        if (m.endsWith(",")) {
            // When the length is a multiple of three the last chunk is empty, so "123456" builds
            // "654,321," and its trailing comma must go before reversing.
            m = m.substring(0, m.length() - 1);
        }
        m = new StringBuilder(m).reverse().toString();
        // 消除最右边的","
        if (isDian && m.lastIndexOf(",") >= 0) {
            // For example, "1,234,567" becomes "1,234567"; nothing else in the text changes.
            m = m.substring(0, m.lastIndexOf(",")) + m.substring(m.lastIndexOf(",") + 1, m.length());
        }
        return m;

    }

    /**
     * @功能描述 :吧number改成6位数，个位数前添加“0”
     */
    public static String addnumber(String s) {
        // TextUtils.isEmpty also covers null. For example, "42" becomes "000042". Text of six or
        // more characters falls to default and is returned untouched.
        if (TextUtils.isEmpty(s)) {
            return "000000";
        }
        int number = s.length();
        switch (number){
            case 1:
                s = "00000"+s;
                break;
            case 2:
                s = "0000"+s;
                break;
            case 3:
                s = "000"+s;
                break;
            case 4:
                s = "00"+s;
                break;
            case 5:
                s = "0"+s;
                break;
            default:

        }
        return s;
    }

    /**
     * @功能描述 :判断是否为合法的中文姓名（可含间隔点）
     */
    public static boolean isLegalName(String name) {
        boolean result = true;
        if (name.contains("·") || name.contains("•")) {
            // With a separator there must be exactly one of the two dot characters, between two
            // runs of ideographs in U+4E00..U+9FA5. Letters, digits, spaces and a second dot all
            // fail, and a null name throws.
            result = name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$");
        } else {
            result = name.matches("^[\\u4e00-\\u9fa5]+$");
        }
        return result;
    }

    /**
     * @return
     * @Description 获取字符串的真实值：null、"null"或空时返回默认值
     */
    public static String getStringValue(String str, String def) {
        String s = def;
        if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
            s = str;
        }
        return s;
    }

    /**
     * 去掉末尾的“.0”或“.00”，为空时返回“0”
     *
     * @param str
     * @return
     */
    public static String setLessen0(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return "0";
        } else if (str.endsWith(".0")) {
            return str.substring(0, str.length() - 2);
        } else if (str.endsWith(".00")) {
            return str.substring(0, str.length() - 3);
        } else {
            return str;
        }
    }

    public static String getWebUrl(String url) {
        String params = "";
        // Each parameter is added only when its name is absent from url. Only platform chooses
        // between "?" and "&"; userId and loginName always start with "&".
        if (!url.contains("platform=")) {
            if (url.indexOf("?") < 0) {
                params += ("?platform=" + HttpUrls.PLATFORM);
            } else {
                params += ("&platform=" + HttpUrls.PLATFORM);
            }
        }

        if (!url.contains("userId=")) {
            // A user id of 0 is sent as an empty value, so the parameter name is still present.
            params += ("&userId=" + (sharedUtils.getUserId() == 0 ? "" : sharedUtils.getUserId()));
        }
        if (!url.contains("loginName="))
            params += ("&loginName=" + sharedUtils.getUserTell());

        url += params;
        return url;
    }

    //判断字符串是不是全部是数字
    public static boolean isNumeric(String str) {
        // The pattern allows zero digits, so "" counts as numeric. Only ASCII 0-9 match, so "-1"
        // and "1.5" fail, and null throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    //去掉地址后的“市”
    public static String replaceShi(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Removes every occurrence of the character, not only a trailing one.
        return str.replace("市", "");
    }

    public static SpannableStringBuilder setNumColor(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            //通过当前循环索引位置来获取当前的字符
            char ch = text.charAt(i);
            //判断所获取的字符是否在数字 0 ~ 9 之间
            //若在此之间，对当前的字符进行颜色设置
            if (ch >= 48 && ch <= 57) {
                // 48 and 57 are the codes of '0' and '9'. Each digit gets its own one-character
                // red span, so "a12" colours indices 1 and 2.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return spannableStringBuilder;
    }
}
