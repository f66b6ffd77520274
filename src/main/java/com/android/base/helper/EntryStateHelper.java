package com.android.base.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Whether today's entry (the daily sign-in entry on the task page) is still pending: it is until
 * a flag for today's date is set in Pref under "entry_done_yyyyMMdd".
 */
public class EntryStateHelper {

    private static final String KEY_PREFIX = "entry_done_";

    private EntryStateHelper() {
    }

    public static EntryStateHelper from(Context context) {
        return new EntryStateHelper();
    }

    public boolean isPending() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return !Pref.getBoolean(KEY_PREFIX + today, false);
    }
}
