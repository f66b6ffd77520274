/*
 * Null-safe string checks, content comparison, truncation and conversion, where null is treated
 * like the empty string.
 */
package com.android.base.utils;

import androidx.annotation.Nullable;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * Null or empty short-circuits before trim, so trim never runs on null; whitespace-only
     * strings count as blank.
     */
    public static boolean  isBlank(@Nullable String str){
        return isEmpty(str) || str.trim().length() == 0;
    }
    public static boolean  isEmpty(@Nullable String str){
        return str == null || str.length() == 0;
    }
    /**
     * Same reference gives true; one null or differing lengths give false; two Strings use equals,
     * other sequences are compared char by char, so "ab" matches a StringBuilder holding "ab".
     */
    public static boolean contentEquals( CharSequence cs1,  CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        final int length1 = cs1.length();
        final int length2 = cs2.length();
        if (length1 != length2) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length1; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the first max characters and appends "...": ("hello", 3) gives "hel..."; null or empty
     * gives "", and max at or beyond the length returns the string unchanged.
     */
    public static String truncate(String str, int max) {
        if (isEmpty(str)) {
            return "";
        }
        if (max >= str.length()) {
            return str;
        }
        return str.substring(0, max) + "...";
    }

    public static boolean isNotBlank(@Nullable String str) {
        return !isBlank(str);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String toStringSafe(Object s) {
        return s == null ? "" : s.toString();
    }
}
