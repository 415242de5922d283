/*
 * Shared driver for the contact and SMS backup and restore tasks. Subclasses build a BackupRun or
 * RestoreRun and pass it to runBackup or runRestore. These methods post a start message with the
 * item count to the public handler, execute the run, and post a finish message. After a backup
 * only, they record the result in BackupPreferences. The handler field must be assigned before
 * either run method is called, because every post dereferences it.
 */
package com.alvinix.cisme.backup.task.base;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.data.BackupData;
import com.alvinix.cisme.backup.task.SmsBackupTask;
import com.alvinix.cisme.backup.task.VCardBackupTask;
import com.alvinix.cisme.backup.ui.home.HomeFragment;
import com.alvinix.cisme.backup.util.HandlerUtils;

import java.util.Date;
import java.util.Map;

public abstract class BackupTask {

    /**
     * Used only to reach BackupPreferences after a backup.
     */
    protected Context context;
    /**
     * Passed unchanged to each run's execute call.
     */
    public BackupData dataSource;
    /**
     * Set from outside after construction; the finish post sits outside the try block, so a null
     * handler there throws out of the run method.
     */
    public Handler handler;

    public BackupTask(Context context, BackupData dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    public abstract int restoreAll(boolean backupLog);

    public abstract int backup(Map<Integer, String> contactMap, boolean backupLog);

    // Progress is reported to HomeFragment's handler, as a whole run or as one section of it.
    protected final int runBackup(BackupRun backupRun, boolean backupLog) {
        // Stays 0 if count or execute throws, so a failed run is recorded and reported like a run
        // that backed up nothing.
        int total = 0;
        try {
            int count = backupRun.count();

            // With backupLog set, the count goes out as a generic progress reset; otherwise only
            // the two known subclasses post a typed start message, and any other subclass posts
            // nothing.
            if (backupLog) {
                HandlerUtils.postMessage(handler, HomeFragment.RESET_PROGRESS, count);
            } else {
                if (this instanceof VCardBackupTask) {
                    HandlerUtils.postMessage(handler, HomeFragment.START_BACKUP_ALL_CONTACTS, count);
                } else if (this instanceof SmsBackupTask) {
                    HandlerUtils.postMessage(handler, HomeFragment.START_BACKUP_ALL_SMS, count);
                }
            }

            // Anything thrown here is only logged, so the preference update and the finish message
            // below still run.
            total = backupRun.execute(dataSource);
        } catch (Exception e) {
            Log.e("BackupTask", e.getMessage(), e);
        }

        // Only VCardBackupTask and SmsBackupTask write results; each put is committed on its own,
        // so a crash between them can leave the date saved without the count.
        BackupPreferences preferences
                = BackupPreferences.getInstance(context);
        if (this instanceof VCardBackupTask) {
            // A positive total counts as success and saves the time and item count that
            // BackupStatus later uses to work out the left-over number. For example, a total of
            // 250 stores 250 as back_up_contact_count.
            if (total > 0) {
                long contactBackupDate = new Date().getTime();
                preferences.editor.putLong(
                        "last_back_up_contact_date",
                        contactBackupDate).commit();
                preferences.editor.putInt(
                        "back_up_contact_count",
                        total).commit();
                preferences.setLastBackUpContactSuccessful(true);
            } else {
                // A zero or negative total is stored as the error code, and BackupStatus turns it
                // into a message through BackupUtils.getErrorMessage.
                preferences.editor.putInt(
                        "last_back_up_contact_error_code",
                        total).commit();
                preferences.setLastBackUpContactSuccessful(false);
            }
        } else if (this instanceof SmsBackupTask) {
            if (total > 0) {
                long smsBackupDate = new Date().getTime();
                preferences.editor.putLong(
                        "last_back_up_sms_date",
                        smsBackupDate).commit();
                preferences.editor.putInt(
                        "back_up_sms_count",
                        total).commit();
                preferences.setLastBackUpSmsSuccessful(true);
            } else {
                preferences.editor.putInt(
                        "last_back_up_sms_error_code",
                        total).commit();
                preferences.setLastBackUpSmsSuccessful(false);
            }
        }

        // The whole-run finish carries the total in arg1. The per-type finish passes -1, which
        // HandlerUtils treats as "leave arg1 unset".
        if (backupLog) {
            HandlerUtils.postMessage(handler, HomeFragment.FINISHED_BACKUP, total);
        } else {
            if (this instanceof VCardBackupTask) {
                HandlerUtils.postMessage(handler, HomeFragment.FINISHED_BACKUP_ALL_CONTACT, -1);
            } else if (this instanceof SmsBackupTask) {
                HandlerUtils.postMessage(handler, HomeFragment.FINISHED_BACKUP_ALL_SMS, -1);
            }
        }

        // Returns the run's own result, whether it is positive or an error value.
        return total;
    }

    // Progress is reported to HomeFragment's handler, as a whole run or as one section of it.
    protected final int runRestore(RestoreRun restoreRun, boolean backupLog) {
        // Same flow as runBackup, but no preferences are written, so a restore leaves the saved
        // backup status untouched.
        int total = 0;
        try {
            int count = restoreRun.count();

            if (backupLog) {
                HandlerUtils.postMessage(handler, HomeFragment.RESET_PROGRESS_RESTORE, count);
            } else {
                if (this instanceof VCardBackupTask) {
                    HandlerUtils.postMessage(handler, HomeFragment.START_RESTORE_ALL_CONTACTS, count);
                } else if (this instanceof SmsBackupTask) {
                    HandlerUtils.postMessage(handler, HomeFragment.START_RESTORE_ALL_SMS, count);
                }
            }

            // An exception leaves total at 0, which FINISHED_RESTORE then reports.
            total = restoreRun.execute(dataSource);
        } catch (Exception e) {
            Log.e("BackupTask", e.getMessage(), e);
        }

        if (backupLog) {
            HandlerUtils.postMessage(handler, HomeFragment.FINISHED_RESTORE, total);
        } else {
            if (this instanceof VCardBackupTask) {
                HandlerUtils.postMessage(handler, HomeFragment.FINISHED_RESTORE_ALL_CONTACT, -1);
            } else if (this instanceof SmsBackupTask) {
                HandlerUtils.postMessage(handler, HomeFragment.FINISHED_RESTORE_ALL_SMS, -1);
            }
        }

        return total;
    }
}
