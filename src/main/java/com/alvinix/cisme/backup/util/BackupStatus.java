/*
 * Turns saved backup results from BackupPreferences into user-facing text and card state. Both
 * methods take an action key, and the contact and SMS branches mirror each other. total is the
 * number of items on the device now, and it is compared against the count saved by the last
 * successful backup in BackupTask.runBackup. An action key that matches no branch gives a null
 * text, or an item left unchanged.
 */
package com.alvinix.cisme.backup.util;

import android.content.Context;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.BackupUtils;
import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.model.BackupStatusItem;
import com.alvinix.cisme.backup.task.RecordBackupTask;
import com.alvinix.cisme.backup.ui.home.HomeFragment;

public final class BackupStatus {

    /**
     * Builds the one-line summary of how many items still need a backup and, when a backup exists,
     * how long ago it ran. For an unknown action it returns null.
     */
    public static String getStatusText(Context context, String action, int total) {
        BackupPreferences preferences = BackupPreferences.getInstance(context);

        String statusText = null, timeAgo;
        if (action.equals("type_contacts_backup")) {
            // A last date of -1 is treated as "never backed up", so the whole current total counts
            // as pending.
            if (preferences.getLastBackUpContactDate() == -1) {
                if (total > 0) {
                    statusText = context.getString(R.string.not_backed_up_contact_text, total);
                } else {
                    // Reached when no backup exists and total is 0 or negative, for example the -1
                    // that ContactUtils.countContacts returns for an empty address book.
                    statusText = BackupUtils.getErrorMessage(context, RecordBackupTask.NOTHING_TO_BACK_UP);
                }
            } else {
                // Example: 120 contacts now and 100 saved gives 20 pending, so the text is the
                // not-backed-up string for 20 followed by ". " and the time-ago text; a leftOver
                // of 0 or less shows the all-backed-up string.
                int leftOver = total - preferences.getBackUpContactCount();

                statusText  =
                        (leftOver > 0 ?
                                context.getString(R.string.not_backed_up_contact_text, leftOver) :
                                context.getString(R.string.all_data_backed_up)
                        ) + ". ";

                // The time is always appended once any backup date exists, even when everything is
                // backed up.
                timeAgo = RelativeTime.formatTimeAgo(context, preferences.getLastBackUpContactDate());
                statusText += timeAgo;
            }
        } else if (action.equals("type_sms_backup")) {
            if (preferences.getLastBackUpSmsDate() == -1) {
                if (total > 0) {
                    statusText = context.getString(R.string.not_backed_up_sms_text, total);
                } else {
                    statusText = BackupUtils.getErrorMessage(context, RecordBackupTask.NOTHING_TO_BACK_UP);
                }
            } else {
                int leftOver = total - preferences.getBackUpSmsCount();

                statusText  =
                        (leftOver > 0 ?
                                context.getString(R.string.not_backed_up_sms_text, leftOver) :
                                context.getString(R.string.all_data_backed_up)
                        ) + ". ";

                timeAgo = RelativeTime.formatTimeAgo(context, preferences.getLastBackUpSmsDate());
                statusText += timeAgo;
            }
        }
        return statusText;
    }

    /**
     * Fills a status card from the last run's outcome. Unlike getStatusText, it has no time-ago
     * part and no never-backed-up case, and the restore branches ignore both total and the
     * preferences.
     */
    public static void fillStatus(Context context, String action, BackupStatusItem item, int total) {
        BackupPreferences preferences = BackupPreferences.getInstance(context);
        if (action.equals("type_contacts_backup")) {
            item.backedUp = preferences.isLastBackUpContactSuccessful();

            // The success flag chooses between a left-over count with blue and OK icons, and the
            // stored error code's message with yellow and warning icons.
            if (preferences.isLastBackUpContactSuccessful()) {
                int leftOver = total - preferences.getBackUpContactCount();
                item.message = (leftOver > 0 ?
                        context.getString(R.string.not_backed_up_contact_text, leftOver) :
                        context.getString(R.string.all_data_backed_up)
                );
                item.colorIcon = R.drawable.ic_action_contacts_blue;
                item.statusIcon = R.drawable.ic_action_ok;
            } else {
                // The error code is the non-positive total that runBackup saved when a backup
                // failed.
                item.message = BackupUtils.getErrorMessage(context,
                        preferences.getLastBackUpContactErrorCode());
                item.colorIcon = R.drawable.ic_action_contacts_yellow;
                item.statusIcon = R.drawable.ic_action_warning;
            }
            item.backedUp = preferences.isLastBackUpContactSuccessful();
            item.state = HomeFragment.STATE_BACKUP_DONE;
        } else if (action.equals("type_contacts_restore")) {
            // A restore result is always shown as successful here, whatever the restore actually
            // returned.
            item.message = context.getString(R.string.restored_successfully);
            item.colorIcon = R.drawable.ic_action_contacts_blue;
            item.statusIcon = R.drawable.ic_action_ok;
            item.state = HomeFragment.STATE_RESTORE_DONE;
        } else if (action.equals("type_sms_backup")) {
            item.backedUp = preferences.isLastBackUpSmsSuccessful();

            if (preferences.isLastBackUpSmsSuccessful()) {
                int leftOver = total - preferences.getBackUpSmsCount();
                item.message = (leftOver > 0 ?
                        context.getString(R.string.not_backed_up_sms_text, leftOver) :
                        context.getString(R.string.all_data_backed_up)
                );
                item.colorIcon = R.drawable.ic_action_sms_blue;
                item.statusIcon = R.drawable.ic_action_ok;
            } else {
                item.message = BackupUtils.getErrorMessage(context,
                        preferences.getLastBackUpSmsErrorCode());
                item.colorIcon = R.drawable.ic_action_sms_yellow;
                item.statusIcon = R.drawable.ic_action_warning;
            }
            item.backedUp = preferences.isLastBackUpSmsSuccessful();
            item.state = HomeFragment.STATE_BACKUP_DONE;
        } else if (action.equals("type_sms_restore")) {
            item.message = context.getString(R.string.restored_successfully);
            item.colorIcon = R.drawable.ic_action_sms_blue;
            item.statusIcon = R.drawable.ic_action_ok;
            item.state = HomeFragment.STATE_RESTORE_DONE;
        }
    }
}
