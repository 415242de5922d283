/*
 * Decides where the app goes after the splash. When a message reaches the main thread, it reads
 * the first-run flag from the backup preferences, starts the intro or the home screen, and then
 * finishes the splash.
 */
package com.alvinix.cisme.backup.application;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.ui.activity.EntranceActivity;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;
import com.alvinix.cisme.backup.ui.activity.IntroActivity;

/**
 * Ends the splash: opens the intro on the first run, the home screen on later runs.
 */
public final class SplashHandler extends Handler {

    private final EntranceActivity activity;

    public SplashHandler(EntranceActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A splash that is already finishing starts nothing, so a late message opens no screen.
        if (activity.isFinishing()) {
            return;
        }
        boolean firstRun = BackupPreferences.getInstance(activity).isFirstRunBackup();
        activity.startActivity(new Intent(activity, firstRun ? IntroActivity.class : HomeActivity.class));
        activity.finish();
    }
}
