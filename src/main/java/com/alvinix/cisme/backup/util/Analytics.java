/*
 * Sends screen-view and event hits to the app tracker, which it gets by casting the application
 * context to the app's Application subclass. Any failure, including a failed cast, is caught and
 * only logged, so the callers never see an exception.
 */
package com.alvinix.cisme.backup.util;

import android.content.Context;
import android.util.Log;

import com.alvinix.cisme.backup.application.ComodoApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class Analytics {

    public static void trackScreen(Context context, String screen) {
        try {
            // getApplicationContext must return the app's own Application class; any other context
            // type makes the cast throw, and that ends in the catch.
            ComodoApplication app = (ComodoApplication) context.getApplicationContext();
            Tracker appTracker = app.getTracker(ComodoApplication.TrackerName.APP_TRACKER);
            // A null tracker skips the hit without logging anything.
            if (appTracker != null) {
                appTracker.setScreenName(screen);
                appTracker.send(new HitBuilders.AppViewBuilder().build());
            }
        } catch (Exception e) {
            Log.e("BackUp", screen);
        }
    }

    /**
     * value is sent as the event's numeric value along with its category, action and label.
     */
    public static void trackEvent(Context context, String category, String action, String label, long value) {
        try {
            ComodoApplication app = (ComodoApplication) context.getApplicationContext();
            Tracker appTracker = app.getTracker(ComodoApplication.TrackerName.APP_TRACKER);

            // This method has no null check, so a missing tracker throws here and is handled by
            // the catch.
            appTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());

        } catch (Exception e) {
            // Only the label is logged; the exception itself is dropped.
            Log.e("BackUp", label);
        }
    }
}
