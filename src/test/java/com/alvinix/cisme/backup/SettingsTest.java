/*
 * Drives the backup settings screen: the helpers find the destination preference, click it to open
 * the folder chooser dialog, read the dialog's list rows and tap rows or buttons, calling idle
 * after each action. They share the activity and dialog fields, so openChooser or chooserDialog
 * must set dialog before rows, tap or press run. The tests check that OK stores the folder, Cancel
 * keeps it, and recreation keeps the chooser's place and a single settings list.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.ui.activity.SettingsActivity;
import com.alvinix.cisme.backup.ui.home.DirectoryChooserDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsTest extends AppTest {

    private SettingsActivity activity;
    private AlertDialog dialog;

    private Preference folderPref() {
        PreferenceFragment f = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.backup_settings_container);
        return f.findPreference(app.getString(R.string.back_up_destination_key));
    }

    private void openChooser() {
        Preference pref = folderPref();
        // The listener is called directly rather than through a view, and it is expected to add
        // the chooser fragment under the tag that chooserDialog looks for.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        idle();
        dialog = chooserDialog();
        assertTrue(dialog.isShowing());
    }

    private AlertDialog chooserDialog() {
        return (AlertDialog) ((DirectoryChooserDialog) activity.getFragmentManager()
                .findFragmentByTag("SettingsPrefPage")).getDialog();
    }

    private ListView list() {
        return dialog.findViewById(R.id.device_list_item_container);
    }

    private List<Object> rows() {
        ListAdapter adapter = list().getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        return rows;
    }

    private void tap(String row) {
        int pos = rows().indexOf(row);
        // performItemClick calls the list's item click listener with the row's view, passing the
        // row's index as both position and id.
        list().performItemClick(list().getAdapter().getView(pos, null, list()), pos, pos);
        idle();
    }

    private void press(int button) {
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chosenFolderIsStoredAndUsedForBackups() throws Exception {
        String root = Environment.getExternalStorageDirectory().getCanonicalPath();
        // mkdirs gives false for a folder that already exists, so this needs a fresh storage
        // directory.
        assertTrue(new File(root, "Backups/Sub").mkdirs() && new File(root, "Other").mkdirs());
        BackupPreferences.getInstance(app).setBackUpDestination(root + "/");
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        assertEquals(root + "/", folderPref().getSummary().toString());

        openChooser();
        // At the root there is no parent row, and folders are listed with a trailing slash.
        assertFalse(rows().contains(".."));
        assertTrue(rows().containsAll(Arrays.asList("Backups/", "Other/")));
        tap("Backups/");
        assertEquals(Arrays.asList("..", "Sub/"), rows());
        // Going up returns to the root; Backups is entered again so that OK stores it.
        tap("..");
        assertFalse(rows().contains(".."));
        tap("Backups/");
        press(DialogInterface.BUTTON_POSITIVE);
        String chosen = root + "/Backups/";
        assertEquals(chosen, BackupPreferences.getInstance(app).getBackUpDestination());
        assertEquals(chosen, folderPref().getSummary().toString());

        openChooser();
        assertEquals(Arrays.asList("..", "Sub/"), rows());
        tap("Sub/");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(chosen, BackupPreferences.getInstance(app).getBackUpDestination());
        assertEquals(chosen, folderPref().getSummary().toString());
        // The backup path is the stored destination, which ends in a slash, with the file name
        // appended.
        assertEquals(chosen + "vCardComodo.vcfs", BackupUtils.getBackUpPath(app, "vCardComodo.vcfs"));
    }

    @Test
    public void recreatedScreenKeepsOneSettingsListAndTheChoosersFolders() throws Exception {
        String root = Environment.getExternalStorageDirectory().getCanonicalPath();
        assertTrue(new File(root, "Backups/Sub").mkdirs());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        idle();
        openChooser();
        tap("Backups/");

        activity = controller.recreate().get();
        idle();
        // Exactly one PreferenceFragment shows that the restored settings fragment was not added a
        // second time.
        assertEquals(1, activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PreferenceFragment).count());
        // The dialog is fetched again from the recreated activity's fragment manager, and it is
        // expected to still list the contents of Backups.
        dialog = chooserDialog();
        assertEquals(Arrays.asList("..", "Sub/"), rows());
        tap("..");
        assertFalse(rows().contains(".."));
    }
}
