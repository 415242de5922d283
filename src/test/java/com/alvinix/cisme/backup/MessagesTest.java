/*
 * Opens the SMS list from the home screen's second row and checks loading, name lookup, ordering
 * and selection, then what the footer button writes to the SMS backup file. The messages load
 * through an AsyncTask, so the tests either poll until the count header shows or hold the task to
 * act before it finishes.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alvinix.cisme.backup.task.SmsBackupTask;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import stubs.phone.ContactsProvider;
import stubs.phone.SmsProvider;

public class MessagesTest extends AppTest {

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.contactName)).getText() + ": "
                + ((TextView) row.findViewById(R.id.messageContent)).getText()
                + (((CheckBox) row.findViewById(R.id.checkboxMessage)).isChecked() ? " [x]" : " [ ]");
    }

    @Test
    public void messagesLoadWithNamesAndSelectedOnesAreBackedUp() throws Exception {
        // Ann's number is stored with a dash while the messages use 5550101, yet her name replaces
        // the number; the unknown sender keeps its number.
        ContactsProvider.addContact(resolver, "Ann", "555-0101");
        SmsProvider.addSms(resolver, "5550101", "hello", 1000L);
        SmsProvider.addSms(resolver, "5550199", "code 42", 2000L);
        SmsProvider.addSms(resolver, "5550101", "bye", 3000L);
        final HomeActivity activity = startHome();
        ((ListView) activity.findViewById(R.id.homeMenuListView)).performItemClick(null, 1, 1);
        waitUntil(() -> activity.findViewById(R.id.message_count).getVisibility() == View.VISIBLE);

        ListView list = activity.findViewById(R.id.messageListView);
        assertEquals("3 SMS", ((TextView) activity.findViewById(R.id.txt_message_count)).getText());
        // Rows run newest first, by the times 3000, 2000 and 1000.
        assertEquals("Ann: bye [ ]", row(list, 0));
        assertEquals("5550199: code 42 [ ]", row(list, 1));
        assertEquals("Ann: hello [ ]", row(list, 2));

        CheckBox selectAll = activity.findViewById(R.id.checkboxSelectAll);
        selectAll.performClick();
        assertEquals("5550199: code 42 [x]", row(list, 1));
        // After select all, tapping row 1 unticks the unknown sender's message and clears select
        // all, which leaves both of Ann's messages ticked.
        list.performItemClick(null, 1, 1);
        assertEquals(false, selectAll.isChecked());
        assertEquals("Ann: hello [x]", row(list, 2));

        activity.findViewById(R.id.footerButton).performClick();
        waitUntil(() -> activity.findViewById(R.id.upperResultPage).getVisibility() == View.VISIBLE);
        // Both messages from the same sender are backed up.
        assertEquals(2, backupLines(SmsBackupTask.FILE_NAME).size());
    }

    @Test
    public void backupTappedBeforeTheMessagesLoadStartsNothing() throws Exception {
        SmsProvider.addSms(resolver, "5550101", "hello", 1000L);
        final HomeActivity activity = startHome();
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask submitted from here on is kept in the list instead of running, so the
        // messages have not loaded when backup is tapped.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ((ListView) activity.findViewById(R.id.homeMenuListView)).performItemClick(null, 1, 1);
        idle();

        activity.findViewById(R.id.footerButton).performClick();
        idle();
        // Running the held tasks lets the load finish afterwards, and the empty file shows that
        // the early tap started no backup.
        held.forEach(Runnable::run);
        waitUntil(() -> activity.findViewById(R.id.message_count).getVisibility() == View.VISIBLE);
        assertEquals("1 SMS", ((TextView) activity.findViewById(R.id.txt_message_count)).getText());
        assertTrue(backupLines(SmsBackupTask.FILE_NAME).isEmpty());
    }
}
