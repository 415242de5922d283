/*
 * Drives one kind of backup through a template: subclasses supply loadRecords, which turns phone
 * data into text records, and restoreRecord, which puts one back. On backup, count loads the
 * records and keeps them, and execute encrypts each one with a fixed passphrase and writes it as
 * one line of this kind's file. On restore, count counts the file's lines, and execute decrypts
 * and restores them in file order. Both loops check the cancelled flag between records and post
 * one progress message per record.
 */
package com.alvinix.cisme.backup.task;

import android.content.Context;

import com.alvinix.cisme.backup.BackupUtils;
import com.alvinix.cisme.backup.data.BackupData;
import com.alvinix.cisme.backup.task.base.BackupRun;
import com.alvinix.cisme.backup.task.base.RestoreRun;
import com.alvinix.cisme.backup.task.base.BackupTask;
import com.alvinix.cisme.backup.ui.home.HomeFragment;
import com.alvinix.cisme.backup.util.DesCipher;
import com.alvinix.cisme.backup.util.FileUtils;
import com.alvinix.cisme.backup.util.HandlerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * A task that backs up one kind of item into its own file in the backup folder, one encrypted
 * record a line, and restores the records of that file into the phone.
 */
public abstract class RecordBackupTask extends BackupTask {

    // Error codes of a backup; R.array.error_codes holds their messages.
    public static final int NOTHING_TO_BACK_UP = -2;
    /**
     * Returned when opening, encrypting or writing throws, even if some records were already
     * written.
     */
    public static final int FILE_NOT_WRITTEN = -3;

    /**
     * Every subclass uses this same passphrase, so each kind's file is encrypted and decrypted
     * with one key.
     */
    private static final String PASSPHRASE = "backup-records";

    private final String fileName;

    protected RecordBackupTask(Context context, BackupData dataSource, String fileName) {
        super(context, dataSource);
        this.fileName = fileName;
    }

    /** The records of the selected items, or of all items when selected is null. */
    protected abstract List<String> loadRecords(Map<Integer, String> selected);

    /** Puts one record back into the phone. */
    protected abstract void restoreRecord(String record) throws Exception;

    private File backupFile() {
        return new File(BackupUtils.getBackUpPath(context, fileName));
    }

    @Override
    public int backup(final Map<Integer, String> selected, boolean backupLog) {
        return runBackup(new BackupRun() {
            // Filled by count and read by execute, so execute depends on count having run first on
            // this same object.
            private List<String> records;

            @Override
            public int count() {
                records = loadRecords(selected);
                return records.size();
            }

            @Override
            public int execute(BackupData dataSource) {
                // With no records the file is never opened, so an earlier backup file of this kind
                // stays as it was.
                if (records.isEmpty()) {
                    return NOTHING_TO_BACK_UP;
                }
                File file = backupFile();
                // mkdirs creates the backup folder on first use; its false result when the folder
                // already exists is ignored.
                file.getParentFile().mkdirs();
                int written = 0;
                // FileOutputStream replaces the file, so each backup overwrites the previous one
                // of this kind rather than adding to it.
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
                    for (String record : records) {
                        if (dataSource.cancelled) {
                            // On cancel the loop stops and the count so far is returned, and the
                            // file then holds just those records.
                            break;
                        }
                        writer.write(DesCipher.encrypt(record, PASSPHRASE) + "\n");
                        written++;
                        HandlerUtils.postMessage(handler, HomeFragment.UPDATE_PROGRESS, -1);
                    }
                } catch (Exception e) {
                    return FILE_NOT_WRITTEN;
                }
                return written;
            }
        }, backupLog);
    }

    @Override
    public int restoreAll(boolean backupLog) {
        return runRestore(new RestoreRun() {
            @Override
            public int count() {
                return FileUtils.countLines(context, fileName);
            }

            @Override
            public int execute(BackupData dataSource) {
                int restored = 0;
                File file = backupFile();
                // A missing file restores nothing and returns 0.
                if (!file.exists()) {
                    return restored;
                }
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                    String line;
                    // cancelled is checked before each read, so a cancel takes effect between
                    // records, never in the middle of one.
                    while (!dataSource.cancelled && (line = reader.readLine()) != null) {
                        // The count rises only after restoreRecord returns, so a record that
                        // throws is not counted.
                        restoreRecord(DesCipher.decrypt(line, PASSPHRASE));
                        restored++;
                        HandlerUtils.postMessage(handler, HomeFragment.UPDATE_PROGRESS, -1);
                    }
                } catch (Exception e) {
                    // A record that can't be read ends the restore; the ones before it stay.
                }
                return restored;
            }
        }, backupLog);
    }
}
