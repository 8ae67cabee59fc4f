/*
 * Turns a timestamp string into a relative label for display. formatTimeAgo parses the string with
 * the given pattern and measures the age in seconds from now. It picks a bucket: just now,
 * minutes, hours, yesterday, the day before, three days, then a weekday name up to a week.
 * Anything older, or any future time, falls back to DateUtils.formatShortTime. Unparsable input is
 * returned unchanged.
 */
package com.cyvizo.runstar.util;

import com.cyvizo.runstar.im.helper.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static String defaultFormat = "yyyy-MM-dd HH:mm:ss";

    public static String shortFormat = "yyyy-MM-dd HH:mm";

    public static String formatTimeAgoDefault(String strTime) {
        return formatTimeAgo(strTime, defaultFormat);
    }

    public static String formatTimeAgo(String strTime, String f) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        long today = calendar.getTimeInMillis();

        Date time = DateUtils.parseDate(strTime, f);

        if (time != null) {
            calendar.setTime(time);

            // Age in whole seconds; a time 5400 s ago gives 5400 / 3600 = 1 and lands in the hour
            // bucket as "1小时前".
            long c = (today - calendar.getTimeInMillis()) / 1000;
            StringBuffer sbBuf = new StringBuffer();
            String strTimeDescription = null;
            // Each bucket's ends are chosen so the buckets meet: exactly 60 s still counts as just
            // now, and 61 s falls to the minute branch, giving 1 minute.
            if (c >= 0 && c <= 60) {
                sbBuf.append("刚刚");
                strTimeDescription = sbBuf.toString();
            } else if (c > 60 && c < 3600) {
                sbBuf.append(c / 60 + "分钟前");
                strTimeDescription = sbBuf.toString();
            } else if (c >= 3600 && c < 86400) {
                sbBuf.append(c / 3600 + "小时前");
                strTimeDescription = sbBuf.toString();
            } else if (c >= 86400 && c < 86400 * 2) {
                sbBuf.append("昨天");
                strTimeDescription = sbBuf.toString();
            } else if (c >= 86400 * 2 && c < 86400 * 3) {
                sbBuf.append("前天");
                strTimeDescription = sbBuf.toString();
            } else if (c >= 86400 * 3 && c < 86400 * 4) {
                sbBuf.append("3天前");
                strTimeDescription = sbBuf.toString();
            } else if (c >= 86400 * 4 && c <= 86400 * 7) {
                // Covers ages from 4 days up to and including exactly 7 days; the weekday comes
                // from reparsing the original string.
                sbBuf.append(getWeekday(strTime));
                strTimeDescription = sbBuf.toString();
            } else {
                // Negative ages (timestamps in the future) also reach this branch, because every
                // earlier bucket requires c >= 0.
                strTimeDescription = DateUtils.formatShortTime(calendar.getTimeInMillis());
            }

            return strTimeDescription;
        } else
            return strTime;
    }

    /**
     * Parses only the leading yyyy-MM-dd part and formats it with pattern "E", the weekday name in
     * the default locale.
     */
    public static String getWeekday(String date) {// 必须yyyy-MM-dd
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat weekSdf = new SimpleDateFormat("E");
        Date date2 = null;
        try {
            date2 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekSdf.format(date2);
    }

}
