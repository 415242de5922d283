package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' GoogleAnalytics entry point: the tracking service can't be
 * reached here, so the trackers it gives only log their hits.
 */
public final class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackerName) {
        return new Tracker(trackerName);
    }
}
