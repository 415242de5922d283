package com.alvinix.cisme.backup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Looper;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;
import com.alvinix.cisme.backup.ui.home.HomeFragment;
import com.alvinix.cisme.backup.util.ContactUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A fresh phone for each test: empty contacts and SMS providers, no stored preferences and no
 * backup files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected ContentResolver resolver;
    /** The home screen's controller, once startHome has run. */
    protected ActivityController<HomeActivity> home;

    @Before
    public void freshPhone() {
        // The app keeps these in statics, which outlive one test's application.
        ReflectionHelpers.setStaticField(BackupPreferences.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ContactUtils.class, "cache")).clear();
        File[] files = new File(BackupUtils.DATA_DIRECTORY).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        app = RuntimeEnvironment.getApplication();
        stubs.phone.ContactsProvider.register();
        stubs.phone.SmsProvider.register();
        resolver = app.getContentResolver();
    }

    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The home screen, as the user reaches it with the permissions granted. */
    protected HomeActivity startHome() {
        grantPermissions();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home.get();
    }

    protected static HomeFragment homeFragment(HomeActivity activity) {
        return (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; a worker thread posts its messages to it. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        fail("condition not reached");
    }

    /** The lines of a backup file in the backup folder; none when it is missing. */
    protected List<String> backupLines(String fileName) {
        File file = new File(BackupUtils.getBackUpPath(app, fileName));
        try {
            return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
