package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: the tracking service can't be reached here; it logs
 * each hit, with the current screen name, under the tag "Analytics" and sends nothing.
 */
public class Tracker {

    private final String name;
    private String screenName;

    Tracker(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (screenName != null) {
            fields.put("screenName", screenName);
        }
        fields.putAll(hit);
        Log.i("Analytics", name + " " + fields);
    }
}
