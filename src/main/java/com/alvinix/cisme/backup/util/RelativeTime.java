/*
 * Converts a past timestamp into a localized "time ago" string, using the largest whole unit that
 * is at least 1.
 */
package com.alvinix.cisme.backup.util;

import android.content.Context;

import com.alvinix.cisme.backup.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class RelativeTime {

    /**
     * Example: 90 minutes ago gives hours 1, so the result is the one-hour string; 40 seconds ago
     * gives the just-backed-up string.
     */
    public static String formatTimeAgo(Context context, long timestamp) {
        String message = "";

        Calendar calendar = Calendar.getInstance();
        // TimeUnit conversions truncate, so 1 day 23 hours still reads as 1 day.
        long difference = calendar.getTimeInMillis() - timestamp;

        long seconds = TimeUnit.MILLISECONDS.toSeconds(difference);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
        long hours   = TimeUnit.MILLISECONDS.toHours(difference);
        long days    = TimeUnit.MILLISECONDS.toDays(difference);

        if (days > 0) {
            message = context.getString(R.string.n_day_ago, days);
        } else if (hours > 0) {
            message = context.getString(R.string.n_hour_ago, hours);
        } else if (minutes > 0) {
            message = context.getString(R.string.n_minute_ago, minutes);
        } else if (seconds >= 0) {
            // Seconds is negative only for future timestamps, and those fall through to an empty
            // string.
            message = context.getString(R.string.currently_backedup);
        }
        return message;
    }
}
