/*
 * Runs the contact and SMS backup tasks directly, without a screen, and checks their return values
 * and the messages they post to a main-looper handler. It also checks what they store in the
 * backup preferences and the status texts built from those values and a current item count.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.data.BackupData;
import com.alvinix.cisme.backup.model.BackupStatusItem;
import com.alvinix.cisme.backup.task.SmsBackupTask;
import com.alvinix.cisme.backup.task.VCardBackupTask;
import com.alvinix.cisme.backup.util.BackupStatus;
import com.alvinix.cisme.backup.util.RelativeTime;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.phone.ContactsProvider;
import stubs.phone.SmsProvider;

/** What a task stores and posts, and the status texts the home screen makes of it. */
public class BackupRulesTest extends AppTest {

    private final List<String> messages = new ArrayList<>();
    /**
     * Records each posted message as what:arg1, so one list captures both order and arguments; it
     * fills only when the main looper is idled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what + ":" + msg.arg1);
        }
    };

    private BackupPreferences preferences() {
        return BackupPreferences.getInstance(app);
    }

    @Test
    public void successStoresCountAndDateAndPostsProgress() {
        ContactsProvider.addContact(resolver, "Ann", "5550101");
        ContactsProvider.addContact(resolver, "Ben", "5550102");

        // With two contacts the task returns 2, the same count it stores below.
        assertEquals(2, VCardBackupTask.getInstance(new BackupData(), handler).backup(null, true));
        idle();

        assertEquals("[1:2, 2:0, 2:0, 3:2]", messages.toString());
        assertTrue(preferences().isLastBackUpContactSuccessful());
        assertEquals(2, preferences().getBackUpContactCount());
        // Status for 3 items against 2 stored: 3 - 2 = 1 not backed up, and the date just stored
        // reads as just now.
        assertEquals("1 contacts not backed up. Just now",
                BackupStatus.getStatusText(app, "type_contacts_backup", 3));
    }

    @Test
    public void nothingToBackUpAndCancelledAreStoredAsFailures() {
        // With no messages the task returns -2, and that stored result makes the status item read
        // as not backed up.
        assertEquals(-2, SmsBackupTask.getInstance(new BackupData(), handler).backup(null, true));
        BackupStatusItem item = new BackupStatusItem("SMS", 0);
        BackupStatus.fillStatus(app, "type_sms_backup", item, 0);
        assertFalse(item.backedUp);
        assertEquals("No data to back up", item.message);

        SmsProvider.addSms(resolver, "5550101", "hello", 1000L);
        BackupData stopped = new BackupData();
        stopped.cancelled = true;
        // Data marked cancelled before the run makes the task return 0 and write no lines, even
        // though one message exists.
        assertEquals(0, SmsBackupTask.getInstance(stopped, handler).backup(null, true));
        idle();
        assertEquals("[1:0, 3:-2, 1:1, 3:0]", messages.toString());
        assertTrue(backupLines(SmsBackupTask.FILE_NAME).isEmpty());
        BackupStatus.fillStatus(app, "type_sms_backup", item, 1);
        assertEquals("Something went wrong", item.message);
    }

    @Test
    public void statusCountsWhatIsLeftSinceTheLastBackup() {
        long now = System.currentTimeMillis();
        // Stores 4 messages backed up 3 hours and 1 minute ago; 6 on the phone then gives 6 - 4 =
        // 2 not backed up.
        preferences().editor.putLong("last_back_up_sms_date", now - 3 * 3600_000L - 60_000L)
                .putInt("back_up_sms_count", 4).commit();

        assertEquals("All backed up. 3 hours ago", BackupStatus.getStatusText(app, "type_sms_backup", 4));
        assertEquals("2 messages not backed up. 3 hours ago",
                BackupStatus.getStatusText(app, "type_sms_backup", 6));
        assertEquals("2 days ago", RelativeTime.formatTimeAgo(app, now - 2 * 86400_000L - 60_000L));
        assertEquals("5 minutes ago", RelativeTime.formatTimeAgo(app, now - 5 * 60_000L - 1000L));
        assertEquals("Just now", RelativeTime.formatTimeAgo(app, now - 1000L));
    }
}
