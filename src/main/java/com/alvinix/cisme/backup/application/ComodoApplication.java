package com.alvinix.cisme.backup.application;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class ComodoApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static Context appContext;
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    /** The application's context, for the parts that are made without one (the backup tasks). */
    public static Context getContext() {
        return appContext;
    }

    /** One tracker per name, made on first use. */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return trackers.get(trackerId);
    }
}
