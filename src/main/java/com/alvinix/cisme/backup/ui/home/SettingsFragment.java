/*
 * Preference screen loaded from pref_general. Its backup destination entry has its summary bound,
 * and a click opens DirectoryChooserDialog targeted back at this fragment. Every activity result
 * then refreshes that summary from BackupPreferences.
 */
package com.alvinix.cisme.backup.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.util.Analytics;
import com.alvinix.cisme.comodolib.util.PreferenceUtils;

/**
 * Shared settings fragment for storing local backup file path and any other preferences
 */
public final class SettingsFragment extends PreferenceFragment {

    private Preference.OnPreferenceClickListener destinationClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Only the backup destination preference opens the chooser.
            if (preference.getKey().equals(getString(R.string.back_up_destination_key))) {

                // Tracking the event
                Analytics.trackEvent(getActivity(),
                        "LIST_CLICK",
                        "BACK_UP_GIVEN_PATH",
                        "SettingsPrefPage", 0);

                DirectoryChooserDialog dialog = DirectoryChooserDialog.newInstance();
                // Setting the target fragment makes the dialog's result arrive in
                // onActivityResult. The request code 123123 is not checked there.
                dialog.setTargetFragment(SettingsFragment.this, 123123);

                if (getFragmentManager() != null) {
                    dialog.show(getFragmentManager(), "SettingsPrefPage");
                }
            }

            // Returning false leaves the click unhandled, so the preference's default click
            // behaviour still runs.
            return false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The summary is refreshed for any request and result code, reading the destination stored
        // in BackupPreferences.
        BackupPreferences settings = BackupPreferences.getInstance(getActivity());
        Preference pref = findPreference(getString(R.string.back_up_destination_key));
        pref.setSummary(settings.getBackUpDestination());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.pref_general);

        PreferenceUtils.bindSummary(findPreference(getString(R.string.back_up_destination_key)));
        findPreference(getString(R.string.back_up_destination_key)).setOnPreferenceClickListener(destinationClickListener);
    }
}
