/*
 * Runs a combined backup or restore by wrapping two task instances, contacts first and then
 * messages, made with the caller's BackupData and handler. The count step sizes the whole job up
 * front. The execute step runs the inner tasks in that order, each with logging off, and adds
 * their results. The log choice stays with this combined run.
 */
package com.alvinix.cisme.backup.task;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.alvinix.cisme.backup.application.ComodoApplication;
import com.alvinix.cisme.backup.data.BackupData;
import com.alvinix.cisme.backup.task.base.BackupRun;
import com.alvinix.cisme.backup.task.base.RestoreRun;
import com.alvinix.cisme.backup.task.base.BackupTask;
import com.alvinix.cisme.backup.util.ContactUtils;
import com.alvinix.cisme.backup.util.FileUtils;
import com.alvinix.cisme.backup.util.SmsReader;

import java.util.Map;

/**
 * Backs up, or restores, the contacts and then the messages, each as its own section.
 */
public final class AllBackupTask extends BackupTask {

    public AllBackupTask(Context context, BackupData dataSource) {
        super(context, dataSource);
    }

    public static BackupTask getInstance(BackupData dataSource, Handler handler) {
        BackupTask task = new AllBackupTask(ComodoApplication.getContext(), dataSource);
        task.handler = handler;
        return task;
    }

    /** selected maps contact id to name, as for VCardBackupTask; all messages are backed up. */
    @Override
    public int backup(final Map<Integer, String> selected, boolean backupLog) {
        final BackupTask contacts = VCardBackupTask.getInstance(dataSource, handler);
        final BackupTask messages = SmsBackupTask.getInstance(dataSource, handler);
        return runBackup(new BackupRun() {
            @Override
            public int count() {
                // The total is the contacts to back up plus every message row, and a null
                // selection means all contacts, the same fallback VCardBackupTask uses; for
                // example, 3 selected contacts and 40 messages give 43.
                Map<Integer, String> contactMap = selected != null ? selected : ContactUtils.loadContactMap(context);
                Cursor cursor = SmsReader.querySmsCursor(context);
                int count = (contactMap == null ? 0 : contactMap.size()) + cursor.getCount();
                cursor.close();
                return count;
            }

            @Override
            public int execute(BackupData dataSource) {
                // A negative result from either section counts as zero, so an error code can't
                // cancel out the other section's count; for example, 5 from contacts and -2 from
                // messages sum to 5.
                return Math.max(0, contacts.backup(selected, false))
                        + Math.max(0, messages.backup(null, false));
            }
        }, backupLog);
    }

    @Override
    public int restoreAll(boolean backupLog) {
        final BackupTask contacts = VCardBackupTask.getInstance(dataSource, handler);
        final BackupTask messages = SmsBackupTask.getInstance(dataSource, handler);
        return runRestore(new RestoreRun() {
            @Override
            public int count() {
                // Each record takes one encrypted line in its file, so the two line counts add up
                // to the records to restore.
                return FileUtils.countLines(context, VCardBackupTask.FILE_NAME)
                        + FileUtils.countLines(context, SmsBackupTask.FILE_NAME);
            }

            @Override
            public int execute(BackupData dataSource) {
                return contacts.restoreAll(false) + messages.restoreAll(false);
            }
        }, backupLog);
    }
}
