/*
 * First-run introduction screen. It hides the action bar, shows a license text whose HTML links
 * can be tapped, and offers a start button. Pressing start records an Analytics event, closes this
 * screen, opens HomeActivity, sets is_first_run_backup to false and stores the default backup
 * folder from BackupUtils as the destination.
 */
package com.alvinix.cisme.backup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.BackupUtils;
import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.view.ButtonView;
import com.alvinix.cisme.backup.util.Analytics;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.activity.NavigationHost;

public class IntroActivity extends NavigationHost {

    /**
     * Holds this activity so the click listener can use it as a Context; inside the anonymous
     * listener, this would be the listener.
     */
    private IntroActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_intro_activity);
        Analytics.trackScreen(this, "IntroPage");
        getActionBar().hide();

        activity = this;
        final ButtonView startButton = (ButtonView) findViewById(R.id.start_button);
        final TextView licenseText = (TextView) findViewById(R.id.license_agreement);
        licenseText.setText(Html.fromHtml(getString(R.string.license_agreement_info)));
        // Without LinkMovementMethod, the links from Html.fromHtml would be shown but would not
        // respond to taps.
        licenseText.setMovementMethod(LinkMovementMethod.getInstance());
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(activity, "BUTTON_CLICK", "START_ACTIVITY", HomeActivity.class.getSimpleName(), 0l);
                finish();
                startActivity(new Intent(activity, HomeActivity.class));
                BackupPreferences.getInstance(activity).editor.putBoolean("is_first_run_backup", false).commit();
                //set default backup destination folder
                BackupPreferences.getInstance(activity).setBackUpDestination(BackupUtils.getBackUpDirectory(activity));
            }
        });

    }

    @Override
    public void onToolbarItemClicked(View v) {

    }
}
