/*
 * addCalendarEvent picks a calendar id (the first row in the provider's calendar table, or a newly
 * inserted local calendar), inserts the event, then inserts a reminder tied to the event's id. Any
 * step that yields -1 ends it with false. idOf turns the URIs that provider inserts return into
 * row ids, with -1 for failure.
 */
package com.dorrerio.nirvana.car.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Writes events into the device calendar through the calendar provider. The caller holds the
 * calendar permissions.
 */
public class CalendarUtils {
    /**
     * Used as the calendar's name, account name and owner, and in the sync-adapter URI, so the
     * created calendar belongs to this local account.
     */
    private static final String ACCOUNT_NAME = "nirvana";

    /**
     * Adds an event from start to end (epoch ms) with a reminder remindMinutes before it, into the
     * first calendar on the device, or into a local calendar made for the app when there is none.
     * Returns true when the event was stored.
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long start, long end, int remindMinutes) {
        ContentResolver resolver = context.getContentResolver();
        // Takes whatever calendar the provider lists first, with no filter on account or access
        // level.
        long calendarId = findCalendar(resolver);
        if (calendarId < 0) {
            calendarId = createCalendar(resolver);
        }
        if (calendarId < 0) {
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, start);
        // The end is clamped so the event never ends before it starts; start 1000 with end 500
        // stores DTEND 1000.
        event.put(CalendarContract.Events.DTEND, Math.max(start, end));
        // Set before the reminder exists; if the reminder insert then fails, the event stays
        // stored but the method returns false.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // start and end are absolute epoch times, and the zone only sets how the calendar shows
        // them.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        long eventId = idOf(resolver.insert(CalendarContract.Events.CONTENT_URI, event));
        if (eventId < 0) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // remindMinutes is stored as given, with no range check.
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    private static long findCalendar(ContentResolver resolver) {
        // try-with-resources closes the cursor and skips a null one.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // Only the first row is read; index 0 is the only column asked for, _ID.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }

    private static long createCalendar(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "涅槃直播提醒");
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // The calendar provider accepts new calendars only from a sync adapter, hence these query
        // parameters naming the same local account as the values.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        return idOf(resolver.insert(uri, values));
    }

    /**
     * The row id the provider gave back, or -1 when it gave none.
     */
    private static long idOf(Uri uri) {
        try {
            // parseId gives -1 for a URI with no path segment and throws when the last segment is
            // not a number; both cases end as -1.
            return uri == null ? -1 : ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
