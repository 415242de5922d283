/*
 * Backs up one contact and one message, empties both providers and restores them from the restore
 * list on the home screen. Restoring messages first asks to become the default SMS app and runs
 * only after that result returns, while contacts alone restore straight away. The data carries
 * non-ASCII letters and a line break, which must survive the round trip.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import com.alvinix.cisme.backup.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;
import java.util.List;

import stubs.phone.ContactsProvider;
import stubs.phone.SmsProvider;

public class RestoreTest extends AppTest {

    /** Backs up a contact and a message, clears the phone and opens the restore list. */
    private HomeActivity backUpClearAndOpenRestore() throws Exception {
        // A number with spaces and a plus sign, which comes back after restore as +467012345 with
        // the spaces gone.
        ContactsProvider.addContact(resolver, "Zoë Ångström", "+46 70 123 45");
        SmsProvider.addSms(resolver, "5550101", "Grüße,\nsecond line", 1000L);
        final HomeActivity activity = startHome();
        activity.findViewById(R.id.footerButton).performClick();
        waitUntil(() -> HomeTest.shown(activity, R.id.upperResultPage));
        // OK on the result page leads back to the main page, where the home list offers the
        // restore row.
        activity.findViewById(R.id.footerButton).performClick();
        idle();
        // Registering the providers again leaves the contacts and SMS stores empty, clearing the
        // phone after the backup.
        ContactsProvider.register();
        SmsProvider.register();
        ((ListView) activity.findViewById(R.id.homeMenuListView)).performItemClick(null, 2, 2);
        idle();
        return activity;
    }

    /**
     * Only the first two requested columns are read, joined with a bar for each row.
     */
    private List<String> rows(Uri uri, String... columns) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, columns, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "|" + cursor.getString(1));
            }
        }
        return rows;
    }

    private static void waitForRestore(final HomeActivity activity) throws Exception {
        waitUntil(() -> HomeTest.shown(activity, R.id.upperResultPage));
        assertEquals("Restored", HomeTest.text(activity, R.id.backup_status));
    }

    @Test
    public void restoreAllBecomesDefaultSmsAppThenBringsBothBack() throws Exception {
        HomeActivity activity = backUpClearAndOpenRestore();
        ListView list = activity.findViewById(R.id.restoreListView);
        assertEquals("1 contacts in the backup", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.summary)).getText());
        assertEquals("1 messages in the backup", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.summary)).getText());

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.footerButton).performClick();
        idle();
        // The restore confirmation is a DialogFragment added under this tag, and its positive
        // button confirms.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("RestoreListPage")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.provider.Telephony.ACTION_CHANGE_DEFAULT", request.getAction());
        assertEquals(app.getPackageName(), request.getStringExtra("package"));
        // Until the default-SMS result arrives nothing is restored, not even the contacts.
        assertTrue(rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER).isEmpty());

        // The app is made the default SMS package first, then an OK result is delivered for the
        // same request, which starts the restore.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        waitForRestore(activity);

        assertEquals("[Zoë Ångström|+467012345]", rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER).toString());
        assertEquals("[5550101|Grüße,\nsecond line]", rows(SmsProvider.CONTENT_URI, "address", "body").toString());
    }

    @Test
    public void contactsAloneRestoreWithoutTheDefaultSmsRequest() throws Exception {
        HomeActivity activity = backUpClearAndOpenRestore();
        ((ListView) activity.findViewById(R.id.restoreListView)).performItemClick(null, 0, 0);
        // With only contacts selected, no dialog comes up, and the footer tap starts the restore
        // directly.
        activity.findViewById(R.id.footerButton).performClick();
        waitForRestore(activity);

        assertEquals("[Zoë Ångström|+467012345]", rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER).toString());
        assertTrue(rows(SmsProvider.CONTENT_URI, "address", "body").isEmpty());
    }

    @Test
    public void restoreRunsAfterTheScreenIsRecreated() throws Exception {
        backUpClearAndOpenRestore();
        // Recreating the activity through the base class's controller checks that the restore list
        // and its button still work in the new instance.
        HomeActivity activity = home.recreate().get();
        idle();
        ((ListView) activity.findViewById(R.id.restoreListView)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.footerButton).performClick();
        waitForRestore(activity);

        assertEquals("[Zoë Ångström|+467012345]", rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER).toString());
    }
}
