package com.alvinix.cisme.backup.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;

import com.alvinix.cisme.backup.application.ComodoApplication;
import com.alvinix.cisme.backup.data.BackupData;
import com.alvinix.cisme.backup.task.base.BackupTask;
import com.alvinix.cisme.backup.util.SmsReader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backs up messages (address, text, date, type, read flag) and inserts them back into the phone.
 */
public final class SmsBackupTask extends RecordBackupTask {

    public static final String FILE_NAME = "smsComodo.vcfs";

    // Fields of a record, as named in content://sms
    private static final String[] FIELDS = {Telephony.Sms.ADDRESS, Telephony.Sms.BODY,
            Telephony.Sms.DATE, Telephony.Sms.TYPE, Telephony.Sms.READ};

    public SmsBackupTask(Context context, BackupData dataSource) {
        super(context, dataSource, FILE_NAME);
    }

    public static BackupTask getInstance(BackupData dataSource, Handler handler) {
        BackupTask task = new SmsBackupTask(ComodoApplication.getContext(), dataSource);
        task.handler = handler;
        return task;
    }

    /** selected maps message id to text. */
    @Override
    protected List<String> loadRecords(Map<Integer, String> selected) {
        List<String> records = new ArrayList<>();
        Cursor cursor = SmsReader.querySmsCursor(context);
        while (cursor.moveToNext()) {
            // Only the map's keys are matched, against column 0 read as an int; the message text
            // values in the map are not compared.
            if (selected != null && !selected.containsKey(cursor.getInt(0))) {
                continue;
            }
            Map<String, String> sms = new HashMap<>();
            for (String field : FIELDS) {
                // Each value is read as text whatever its column type, so date, type and read
                // become JSON strings, for example "read":"1".
                sms.put(field, cursor.getString(cursor.getColumnIndex(field)));
            }
            records.add(new JSONObject(sms).toString());
        }
        cursor.close();
        return records;
    }

    @Override
    protected void restoreRecord(String record) throws Exception {
        JSONObject sms = new JSONObject(record);
        ContentValues values = new ContentValues();
        for (String field : FIELDS) {
            // optString with a null fallback leaves a field missing from the record as null rather
            // than an empty string.
            values.put(field, sms.optString(field, null));
        }
        context.getContentResolver().insert(Uri.parse("content://sms"), values);
    }
}
