/*
 * Covers the home screen: the device header, the rows counting what is not backed up per type, a
 * full backup through the result page and back, and stopping a run midway. Row helpers ask the
 * adapter for a fresh view, and waitUntil polls the main looper while a run works on another
 * thread.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvinix.cisme.backup.task.SmsBackupTask;
import com.alvinix.cisme.backup.task.VCardBackupTask;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;
import com.alvinix.cisme.backup.util.DeviceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

import stubs.phone.ContactsProvider;
import stubs.phone.SmsProvider;

public class HomeTest extends AppTest {

    private void seed() {
        ContactsProvider.addContact(resolver, "Ann", "555 0101");
        // Ben has two numbers, and the numbers carry spaces and dashes, yet the contacts row
        // counts 2, one per contact.
        ContactsProvider.addContact(resolver, "Ben", "555-0102", "555-0103");
        SmsProvider.addSms(resolver, "5550101", "hello", 1000L);
        SmsProvider.addSms(resolver, "5550199", "code 42", 2000L);
    }

    /** The texts of home row N, as the list draws it. */
    static String row(HomeActivity activity, int position) {
        ListView list = activity.findViewById(R.id.homeMenuListView);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.list_item_title)).getText() + ": "
                + ((TextView) row.findViewById(R.id.list_item_definition)).getText();
    }

    static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(HomeActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homeShowsDeviceAndWhatIsNotBackedUp() {
        seed();
        HomeActivity activity = startHome();

        assertEquals(DeviceInfo.getDeviceName(), text(activity, R.id.device_name));
        assertEquals(DeviceInfo.getUsedStorage() + "/" + DeviceInfo.getTotalStorage(),
                text(activity, R.id.device_storage));
        assertEquals("Contacts: 2 contacts not backed up", row(activity, 0));
        assertEquals("SMS: 2 messages not backed up", row(activity, 1));
        // Row 2 is the restore entry, and only its title is checked.
        assertEquals("RESTORE", ((TextView) ((ListView) activity.findViewById(R.id.homeMenuListView))
                .getAdapter().getView(2, null, null).findViewById(R.id.list_item_title)).getText());
    }

    @Test
    public void homeWithoutContactsShowsTheErrorMessage() {
        SmsProvider.addSms(resolver, "5550101", "hello", 1000L);
        HomeActivity activity = startHome();

        // With no contacts, the row shows the error text instead of a zero count.
        assertEquals("Contacts: No data to back up", row(activity, 0));
        assertEquals("SMS: 1 messages not backed up", row(activity, 1));
    }

    @Test
    public void backUpAllWritesBothFilesThenOkShowsAllBackedUp() throws Exception {
        seed();
        final HomeActivity activity = startHome();

        activity.findViewById(R.id.footerButton).performClick();
        waitUntil(() -> shown(activity, R.id.upperResultPage));

        assertEquals("Backed up", text(activity, R.id.backup_status));
        assertEquals("OK", text(activity, R.id.footerButton));
        // Each file holds one line per item: two contacts and two messages.
        assertEquals(2, backupLines(VCardBackupTask.FILE_NAME).size());
        assertEquals(2, backupLines(SmsBackupTask.FILE_NAME).size());

        // The footer now reads OK; tapping it returns to the main page, where both rows reflect
        // the results just stored.
        activity.findViewById(R.id.footerButton).performClick();
        idle();
        assertTrue(shown(activity, R.id.upperMainPage));
        assertEquals("Contacts: All backed up. Just now", row(activity, 0));
        assertEquals("SMS: All backed up. Just now", row(activity, 1));
    }

    /** Holds a run's second SMS query (its SMS section) until the test lets it go. */
    public static class HeldSmsProvider extends SmsProvider {
        /**
         * A single countDown frees every query waiting on it, and being static it is shared by the
         * provider instance and the test.
         */
        static final CountDownLatch release = new CountDownLatch(1);
        int runQueries;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only queries off the main thread are counted, so the home screen's own loading never
            // blocks; the second counted query waits for the latch.
            if (Looper.myLooper() != Looper.getMainLooper() && ++runQueries == 2) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    @Test
    public void stopCancelsTheRunAndReturnsHome() throws Exception {
        ContactsProvider.addContact(resolver, "Ann", "5550101");
        // It is set up under the SMS authority before any message is added, so the message and the
        // run's queries both go to this provider.
        ContentProvider sms = Robolectric.setupContentProvider(HeldSmsProvider.class, SmsProvider.AUTHORITY);
        SmsProvider.addSms(resolver, "5550101", "hello", 1000L);
        final HomeActivity activity = startHome();

        activity.findViewById(R.id.footerButton).performClick();
        // Both conditions together mean the contacts file is written and the SMS query is held.
        waitUntil(() -> shown(activity, R.id.upperTransferPage) && backupLines(VCardBackupTask.FILE_NAME).size() == 1);
        assertEquals("STOP", text(activity, R.id.footerButton));

        // Stop is tapped while the query is still held, and only then is the query released, so
        // the cancel is in place before any message is read.
        activity.findViewById(R.id.footerButton).performClick();
        HeldSmsProvider.release.countDown();
        waitUntil(() -> shown(activity, R.id.upperMainPage));

        assertEquals("BACK UP ALL", text(activity, R.id.footerButton));
        // The cancelled run leaves the SMS file with no lines.
        assertEquals(0, backupLines(SmsBackupTask.FILE_NAME).size());
    }
}
