package com.wy.ttacg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * @param epochSeconds seconds since 1970-01-01 UTC
     * @param pattern      a SimpleDateFormat pattern, e.g. "yyyy-MM-dd"
     */
    public static String format(long epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(epochSeconds * 1000L));
    }
}
