package com.pelrania.myutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the adapters and detail screens, in the device's time zone.
 */
public class TimeUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Servers send seconds or milliseconds. A value below this (the year 5138 in seconds, early
     * 1973 in milliseconds) is taken as seconds.
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    /**
     * Midnight at the start of today in milliseconds: the same value all day, a new one each day.
     */
    public static long getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * "yyyy-MM-dd" of a time stamp in seconds or milliseconds.
     */
    public static String formatDate(long time) {
        return format(DATE, asMillis(time));
    }

    /**
     * "yyyy-MM-dd" of a numeric time stamp text; isSeconds tells whether it counts seconds or
     * milliseconds. An empty text gives "".
     */
    public static String formatDate(String time, boolean isSeconds) {
        if (time == null || time.trim().isEmpty()) {
            return "";
        }
        long value = Long.parseLong(time.trim());
        return format(DATE, isSeconds ? value * 1000 : value);
    }

    /**
     * "yyyy-MM-dd HH:mm" of a time stamp in seconds or milliseconds.
     */
    public static String formatTime(long time) {
        return format(TIME, asMillis(time));
    }

    /**
     * "yyyy-MM-dd HH:mm" of a numeric time stamp text; isSeconds tells whether it counts seconds
     * or milliseconds. An empty text gives "".
     */
    public static String formatTime(String time, boolean isSeconds) {
        if (time == null || time.trim().isEmpty()) {
            return "";
        }
        long value = Long.parseLong(time.trim());
        return format(TIME, isSeconds ? value * 1000 : value);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of a time stamp in seconds or milliseconds.
     */
    public static String formatDateTime(long time) {
        return format(DATE_TIME, asMillis(time));
    }

    /**
     * The hour of the day, "0" to "23", of a time in milliseconds.
     */
    public static String formatHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Milliseconds, as decimal text, of a "yyyy-MM-dd HH:mm:ss" date (or "yyyy-MM-dd", taken as
     * its midnight). A text that is already a number is a time stamp in seconds or milliseconds.
     * A text that is none of these gives "0".
     */
    public static String toMillis(String date) {
        if (date == null) {
            return "0";
        }
        String text = date.trim();
        if (text.matches("\\d+")) {
            return String.valueOf(asMillis(Long.parseLong(text)));
        }
        String pattern = text.length() > DATE.length() ? DATE_TIME : DATE;
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * The time left from now until end, both in milliseconds, e.g. "剩余1天2小时3分"; "已过期" once
     * end has passed.
     */
    public static String formatRemaining(long end, long now) {
        long left = end - now;
        if (left <= 0) {
            return "已过期";
        }
        long minutes = left / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder builder = new StringBuilder("剩余");
        if (days > 0) {
            builder.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            builder.append(hours).append("小时");
        }
        builder.append(minutes % 60).append("分");
        return builder.toString();
    }

    private static long asMillis(long time) {
        return time < SECONDS_LIMIT ? time * 1000 : time;
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
