/*
 * Formats and parses times with a pattern and the default locale, and turns a timestamp into a
 * relative chat label. Every method builds its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.nordero.woniu.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeDataUtils {

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String longToTime(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    /**
     * 解析失败返回 0
     */
    public static long timeToLong(String time, String pattern) {
        try {
            // Parsing uses the device's default time zone, so the same string can map to different
            // millis on devices in different zones.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 如 "2020-05"
     */
    public static String getYearMonth(Date date) {
        // Defaults to the "yyyy-MM" pattern.
        return getYearMonth(date, "yyyy-MM");
    }

    public static String getYearMonth(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String getTime(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * 聊天时间：刚刚、N分钟前、今天 HH:mm、MM-dd HH:mm（今年）、yyyy-MM-dd
     */
    public static String getChatDateFormat(long time) {
        long diff = System.currentTimeMillis() - time;
        // Timestamps in the future give a negative diff and also show "刚刚".
        if (diff < 60 * 1000L) return "刚刚";
        // Integer division floors: a diff of 150000 ms gives "2分钟前".
        if (diff < 60 * 60 * 1000L) return diff / 60000 + "分钟前";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // The year is checked before the day of year, because the same DAY_OF_YEAR in another year
        // would otherwise read as today.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) return longToTime(time, "yyyy-MM-dd");
        if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) return "今天 " + longToTime(time, "HH:mm");
        // Same year but another day, including yesterday, shows month-day and time.
        return longToTime(time, "MM-dd HH:mm");
    }
}
