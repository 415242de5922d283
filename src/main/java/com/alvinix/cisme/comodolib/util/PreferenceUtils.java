/*
 * Makes a preference show its stored value as its summary.
 */
package com.alvinix.cisme.comodolib.util;

import android.preference.Preference;
import android.preference.PreferenceManager;

public final class PreferenceUtils {

    /** The summary shows the preference's stored value, and follows each change of it. */
    public static void bindSummary(Preference preference) {
        Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                preference.setSummary(value == null ? "" : value.toString());
                // Returning true lets each change be saved as well as shown.
                return true;
            }
        };
        preference.setOnPreferenceChangeListener(listener);
        // Called once directly so the summary is right before any change; the stored value is read
        // as a string, empty when the key is unset.
        listener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }
}
