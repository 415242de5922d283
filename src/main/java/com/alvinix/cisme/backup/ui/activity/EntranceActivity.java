/*
 * Opening screen. It records an Analytics screen view, inflates the entrance layout and, on a
 * fresh start, shows a SplashFragment in entranceContainer.
 */
package com.alvinix.cisme.backup.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.ui.home.SplashFragment;
import com.alvinix.cisme.backup.util.Analytics;

public class EntranceActivity extends FragmentActivity {

    /**
     * onCreate
     * attaches splash fragment layout to Entrancecontainer resource
     *
     * @param savedInstanceState; bundle state parameter
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen(this, "EntrancePage");
        setContentView(R.layout.layout_entrance_screen);
        // The fragment is built on every creation but is only added when there is no saved state.
        // Otherwise it is dropped and the restored splash fragment stays.
        SplashFragment firstFragment = new SplashFragment();
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.entranceContainer, firstFragment).commit();
        }
    }
}
