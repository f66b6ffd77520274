package com.wy.ttacg.support;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.android.base.application.BaseApp;
import com.android.base.helper.Pref;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The daily reminder in the system calendar (needs READ_CALENDAR and WRITE_CALENDAR). The id
 * of the event added last is kept in Pref, so a later visit can find and remove it.
 */
public class CalendarHelper {

    private static final String PREF_EVENT_ID = "calendar_event_id";

    /**
     * Id of the daily reminder event, -1 when none was added.
     */
    public static long eventId = restoreEventId();

    private static long restoreEventId() {
        try {
            return Long.parseLong(Pref.getString(PREF_EVENT_ID, "-1"));
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean hasEvent(long id) {
        if (id < 0) {
            return false;
        }
        ContentResolver resolver = BaseApp.instance().getContentResolver();
        try (Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events._ID + " = ? AND " + CalendarContract.Events.DELETED + " = 0",
                new String[]{String.valueOf(id)}, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds a daily event at 20:00 with a reminder at its start.
     */
    public static void addDailyReminder() {
        ContentResolver resolver = BaseApp.instance().getContentResolver();
        long calendarId = findCalendarId(resolver);
        if (calendarId < 0) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 20);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, "签到提醒");
        event.put(CalendarContract.Events.DESCRIPTION, "今天的签到奖励还没领取，快来签到吧");
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        event.put(CalendarContract.Events.DURATION, "PT10M");
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return;
            }
            eventId = ContentUris.parseId(uri);
            Pref.edit().putString(PREF_EVENT_ID, String.valueOf(eventId)).apply();

            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteEvent(long id) {
        if (id < 0) {
            return;
        }
        try {
            BaseApp.instance().getContentResolver().delete(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id == eventId) {
            eventId = -1;
            Pref.edit().remove(PREF_EVENT_ID).apply();
        }
    }

    /**
     * The first calendar the user can write to, or -1 when there is none.
     */
    private static long findCalendarId(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
