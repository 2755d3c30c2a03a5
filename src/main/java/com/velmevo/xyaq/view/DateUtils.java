package com.velmevo.xyaq.view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具.
 */
public class DateUtils {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Now, formatted with the pattern (e.g. "yyyy-MM-dd", "HH-mm"). */
    public static String getToDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Re-formats a lenient date in the same pattern: ("2024-3-7", "yyyy-MM-dd") gives "2024-03-07". */
    public static String parses(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return format.format(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** true when end ("yyyy-MM-dd HH:mm") is not earlier than start; false if either is unreadable. */
    public static boolean compare_date(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            return !format.parse(end).before(format.parse(start));
        } catch (ParseException e) {
            return false;
        }
    }

    /** Weekday of "yyyy-MM-dd" as the server numbers it: "1" Monday … "7" Sunday. */
    public static String getDayWeek(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return "";
        }
        return String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
    }

    /** "星期一" … "星期日". */
    public static String getWeekOfDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Time "yyyy-MM-dd HH:mm:ss" relative to now: 刚刚, N分钟前, N小时前, N天前 (under 30 days), else the date. */
    public static String convertTimeToFormat(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 24 * 3600) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 24 * 3600) {
            return seconds / (24 * 3600) + "天前";
        }
        return time.substring(0, 10);
    }

    /** Day of "yyyy-MM-dd HH:mm:ss" against today: 今天, 昨天, 前天, else "MM-dd". */
    public static String getDateDetail(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long days;
        try {
            days = Math.round((format.parse(format.format(new Date())).getTime() - format.parse(date).getTime()) / 86400000.0);
        } catch (ParseException e) {
            return date;
        }
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        }
        return date.substring(5, 10);
    }
}
