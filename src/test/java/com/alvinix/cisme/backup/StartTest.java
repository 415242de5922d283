/*
 * Launches the app as the launcher does and checks where the splash leads. launch asserts that the
 * launch intent targets EntranceActivity, the splash fragment is shown and nothing has started
 * before 1.5 seconds of main looper time run. Once that time has run, the entrance is finishing
 * and the class of the started activity is returned. The test checks that a first run goes to the
 * intro, a later run goes home, and an install time already stored is not overwritten.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.ui.activity.EntranceActivity;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;
import com.alvinix.cisme.backup.ui.activity.IntroActivity;
import com.alvinix.cisme.backup.ui.home.SplashFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {

    private String launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(EntranceActivity.class.getName(), intent.getComponent().getClassName());
        Activity entrance = Robolectric.buildActivity(EntranceActivity.class, intent).setup().get();
        SplashFragment splash = (SplashFragment) entrance.getFragmentManager().findFragmentById(R.id.entranceContainer);
        assertTrue(splash.getView().isShown());
        assertNull(shadowOf(entrance).getNextStartedActivity());
        // The splash delay must be at most 1500 ms for the next activity to have started by this
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(entrance.isFinishing());
        return shadowOf(entrance).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensIntroLaterRunsOpenHomeAndInstallTimeIsKept() {
        assertEquals(IntroActivity.class.getName(), launch());
        SharedPreferences prefs = BackupPreferences.getInstance(app).preferences;
        assertTrue(prefs.getLong("backup_install_time", 0) > 0);
        prefs.edit().putLong("backup_install_time", 1L).putBoolean("is_first_run_backup", false).commit();
        assertEquals(HomeActivity.class.getName(), launch());
        assertEquals(1L, prefs.getLong("backup_install_time", 0));
    }
}
