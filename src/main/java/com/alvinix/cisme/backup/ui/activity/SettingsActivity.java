/*
 * Settings screen. It inflates its layout, records an Analytics screen view and, on a fresh start,
 * places a SettingsFragment in backup_settings_container.
 */
package com.alvinix.cisme.backup.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.ui.home.SettingsFragment;
import com.alvinix.cisme.backup.uilib.base.BackupBaseActivity;
import com.alvinix.cisme.backup.util.Analytics;

public class SettingsActivity extends BackupBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
        Analytics.trackScreen(this, "SettingsPage");
        // After recreation the fragment manager restores the SettingsFragment already added.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.backup_settings_container, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * Left empty, so toolbar clicks have no effect on this screen.
     */
    @Override
    public void onToolbarItemClicked(View v) {

    }
}
