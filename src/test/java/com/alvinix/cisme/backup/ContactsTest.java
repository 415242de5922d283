/*
 * Opens the contact list from the home screen's first row with two contacts. It checks their
 * order, their check boxes, the select-all box and what the footer button writes to the contacts
 * backup file. Rows are read by asking the adapter for a fresh view, so each reflects the current
 * selection.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alvinix.cisme.backup.task.VCardBackupTask;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;
import com.alvinix.cisme.backup.ui.home.ContactListFragment;

import org.junit.Test;

import stubs.phone.ContactsProvider;

public class ContactsTest extends AppTest {

    /**
     * Ben is added first, so Ann at row 0 shows the list does not follow insertion order.
     */
    private HomeActivity openContacts() {
        ContactsProvider.addContact(resolver, "Ben", "5550102");
        ContactsProvider.addContact(resolver, "Ann", "5550101");
        HomeActivity activity = startHome();
        ((ListView) activity.findViewById(R.id.homeMenuListView)).performItemClick(null, 0, 0);
        idle();
        return activity;
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.contactName)).getText()
                + (((CheckBox) row.findViewById(R.id.checkboxContact)).isChecked() ? " [x]" : " [ ]");
    }

    @Test
    public void selectedContactsAreBackedUp() throws Exception {
        final HomeActivity activity = openContacts();
        ListView list = activity.findViewById(R.id.contactListView);
        CheckBox selectAll = activity.findViewById(R.id.checkboxSelectAll);

        assertEquals("2 Contacts", ((TextView) activity.findViewById(R.id.txt_contact_count)).getText());
        assertEquals("Ann [ ]", row(list, 0));
        assertEquals("Ben [ ]", row(list, 1));

        list.performItemClick(null, 1, 1);
        assertEquals("Ben [x]", row(list, 1));
        // Select all ticks every row; unticking one row afterwards clears the select-all box.
        selectAll.performClick();
        assertEquals("Ann [x]", row(list, 0));
        list.performItemClick(null, 0, 0);
        assertEquals("Ann [ ]", row(list, 0));
        assertFalse(selectAll.isChecked());

        // Only Ben is still selected at this point, so the file should hold a single line.
        activity.findViewById(R.id.footerButton).performClick();
        idle();
        // The backup works on another thread, so the test polls the main looper until the result
        // page shows.
        waitUntil(() -> activity.findViewById(R.id.upperResultPage).getVisibility() == View.VISIBLE);
        assertEquals(1, backupLines(VCardBackupTask.FILE_NAME).size());
        assertTrue(backupLines(VCardBackupTask.FILE_NAME).get(0).length() > 0);
    }

    @Test
    public void nothingSelectedStartsNothing() {
        HomeActivity activity = openContacts();

        // With nothing ticked, the button leaves the contact list in place and creates no backup
        // file.
        activity.findViewById(R.id.footerButton).performClick();
        idle();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ContactListFragment);
        assertFalse(new java.io.File(BackupUtils.getBackUpPath(app, VCardBackupTask.FILE_NAME)).exists());
    }
}
