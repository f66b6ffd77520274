package com.android.base.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and countdown text. Times are milliseconds since the epoch unless said otherwise.
 */
public class TimeHelper {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final TimeHelper INSTANCE = new TimeHelper();

    public static TimeHelper getInstance() {
        return INSTANCE;
    }

    public static String format(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    /**
     * An empty or null pattern means the default "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long millis, String pattern) {
        if (pattern == null || pattern.length() == 0) {
            pattern = DEFAULT_PATTERN;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Remaining milliseconds as "HH:mm:ss" ("mm:ss" under an hour). Negative counts as zero.
     */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Milliseconds as a clock time "HH:mm:ss" including hours.
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Today's date as yyyyMMdd, e.g. 20240131: one id per day for once-a-day notices.
     */
    public int getDayId() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"); 0 when the text is not a date.
     */
    public long parseMillis(String date) {
        if (date == null) {
            return 0L;
        }
        String[] patterns = {DEFAULT_PATTERN, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0L;
    }
}
