/*
 * Shows the about screen. It inflates the layout, records a screen view with Analytics and, on a
 * fresh start, adds an AboutPage fragment to the container.
 */
package com.alvinix.cisme.backup.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.ui.home.AboutPage;
import com.alvinix.cisme.backup.uilib.base.BackupBaseActivity;
import com.alvinix.cisme.backup.util.Analytics;

public class AboutUsActivity extends BackupBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_us);
        Analytics.trackScreen(this, "AboutUsPage");
        // Without this check, a recreated activity would add a second AboutPage on top of the one
        // the fragment manager restores.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new AboutPage())
                    .commit();
        }
    }

    /**
     * Left empty, so toolbar clicks do nothing here.
     */
    @Override
    public void onToolbarItemClicked(View v) {

    }
}
