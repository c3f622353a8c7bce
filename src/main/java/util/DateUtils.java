/*
 * Formats dates and turns "yyyy-MM-dd HH:mm:ss" timestamps into Chinese relative labels such as
 * "3天前". formatRelativeTime parses the text to epoch milliseconds via parseToMillis and measures
 * the gap from the device clock. For gaps of a week or more it re-parses the same text with
 * parseShortDate to print an absolute date to the minute. Every parse failure ends in "未知时间".
 */
package util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * 日期对象转String，格式如 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null || TextUtils.isEmpty(pattern)) {
            return null;
        }
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        return df.format(date);
    }

    public static String formatRelativeTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return "未知时间";
        }

        // Text lacking the seconds field makes parseToMillis return null, which gives the unknown
        // label.
        String millisecond = parseToMillis(text);
        if(millisecond == null){
            return "未知时间";
        }
        try{
            long millis = Long.parseLong(millisecond);
            if(millis <= 0){
                return "未知时间";
            }

            long currentMillis = System.currentTimeMillis();

            // 计算时间差
            long timeDifference = currentMillis - millis;

            // 定义时间单位
            long second = timeDifference / 1000;
            // Integer division truncates each unit, so a gap of 5,400,000 ms gives minute 90 and
            // hour 1, and the label is "1小时前". Exactly one second falls to "刚刚" because the test
            // is second > 1. Future times give negative gaps, fail every test and also land on
            // "刚刚".
            long minute = timeDifference / (1000 * 60);
            long hour = timeDifference / (1000 * 60 * 60);
            long day = timeDifference / (1000 * 60 * 60 * 24);
            double week = timeDifference / (1000.0 * 60 * 60 * 24 * 7);

            // 格式化输出相对时间
            if (week >= 1) {
                // Only the leading "yyyy-MM-dd HH:mm" part is read, so the seconds are dropped
                // from the shown date.
                Date date = parseShortDate(text);
                if (date == null) {
                    return "未知时间";
                } else {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    return df.format(date);
                }
                // 时间差大于等于一周时，显示完整日期
            } else if (day >= 1) {
                // 不足一周但满一天时，显示x天前
                return day + "天前";
            } else if (hour >= 1) {
                // 不足一天但满一小时时，显示x小时前
                return hour + "小时前";
            } else if (minute >= 1) {
                // 不足一小时但满一分钟时，显示x分钟前
                return minute + "分钟前";
            } else if (second > 1) {
                // 不足一分钟但大于一秒时，显示x秒前
                return second + "秒前";
            } else {
                // 刚刚
                return "刚刚";
            }
        } catch (Exception e) {
            return "未知时间";
        }
    }

    public static long currentUtcMillis() {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

        // 用UTC时区的日历表示当前时间
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(currentTimeMillis);

        // Epoch milliseconds are the same in every zone, so this returns the same instant read
        // from the default calendar; the UTC zone changes only how fields would be read.
        return calendar.getTime().getTime();
    }

    public static Date parseShortDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // With a ParsePosition, parse returns null on failure instead of throwing, and trailing
        // text such as ":ss" is ignored.
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return simpleDateFormat.parse(text, pos);
    }

    public static String parseToMillis(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // A new formatter per call avoids sharing a SimpleDateFormat between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(text);
            if (date != null) {
                return String.valueOf(date.getTime());
            }
        } catch (ParseException ignored) {

        }

        return null;

    }
}
