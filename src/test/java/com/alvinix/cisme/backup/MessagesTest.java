package com.alvinix.cisme.backup;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alvinix.cisme.backup.task.SmsBackupTask;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;

import org.junit.Test;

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
        ContactsProvider.addContact(resolver, "Ann", "555-0101");
        SmsProvider.addSms(resolver, "5550101", "hello", 1000L);
        SmsProvider.addSms(resolver, "5550199", "code 42", 2000L);
        final HomeActivity activity = startHome();
        ((ListView) activity.findViewById(R.id.homeMenuListView)).performItemClick(null, 1, 1);
        waitUntil(() -> activity.findViewById(R.id.message_count).getVisibility() == View.VISIBLE);

        ListView list = activity.findViewById(R.id.messageListView);
        assertEquals("2 SMS", ((TextView) activity.findViewById(R.id.txt_message_count)).getText());
        assertEquals("5550199: code 42 [ ]", row(list, 0));
        assertEquals("Ann: hello [ ]", row(list, 1));

        CheckBox selectAll = activity.findViewById(R.id.checkboxSelectAll);
        selectAll.performClick();
        assertEquals("5550199: code 42 [x]", row(list, 0));
        list.performItemClick(null, 0, 0);
        assertEquals(false, selectAll.isChecked());
        assertEquals("Ann: hello [x]", row(list, 1));

        activity.findViewById(R.id.footerButton).performClick();
        waitUntil(() -> activity.findViewById(R.id.upperResultPage).getVisibility() == View.VISIBLE);
        assertEquals(1, backupLines(SmsBackupTask.FILE_NAME).size());
    }
}
