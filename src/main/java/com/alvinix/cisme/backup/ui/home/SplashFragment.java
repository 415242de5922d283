/*
 * Shows the splash layout and records the first-run install time once in preferences. On each
 * resume it posts a delayed message to a SplashHandler bound to the EntranceActivity host: 1500 ms
 * on the first backup run, 800 ms otherwise.
 */
package com.alvinix.cisme.backup.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.application.SplashHandler;
import com.alvinix.cisme.backup.ui.activity.EntranceActivity;
import com.alvinix.cisme.backup.uilib.fragment.BackupBaseFragment;
import com.alvinix.cisme.backup.util.Analytics;

import java.util.Date;

/**
 * Fragment containing the splash screen.
 */
public final class SplashFragment extends BackupBaseFragment {

    /**
     * Handler that receives the delayed splash message
     */
    private SplashHandler splashHandler;

    /**
     * Backup settings
     */
    private BackupPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Tracking the screen name
        Analytics.trackScreen(getActivity(), "SplashPage");

        super.onCreate(savedInstanceState);
        settings = BackupPreferences.getInstance(getActivity());
        // The cast requires the host to be EntranceActivity.
        splashHandler = new SplashHandler(((EntranceActivity) getActivity()));

        // Store the first run installation time
        long installTime = settings.preferences.getLong("backup_install_time", 0);
        // A stored 0 (the default) means no install time has been written yet, so the time is
        // saved only on the first creation and kept afterwards.
        if (installTime == 0) {
            long currentTimeInMillis = new Date().getTime();
            settings.editor.putLong("backup_install_time", currentTimeInMillis).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_splash_screen, container, false);
    }

    @Override
    public void applyTheme() {
        // NOP
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume posts a new delayed message, so returning to this fragment schedules the
        // handler again.
        if (settings.isFirstRunBackup()) {
            splashHandler.sendEmptyMessageDelayed(0, 1500);
        } else {
            splashHandler.sendEmptyMessageDelayed(0, 800);
        }
    }
}
