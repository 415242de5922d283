/*
 * Builds one vCard 3.0 text per contact, holding its name and every phone number found for that
 * contact id. A card is restored by creating a raw contact with no account and adding a name row
 * and phone rows under it. The saved name is the map value, not a name read from the contacts
 * provider.
 */
package com.alvinix.cisme.backup.task;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;

import com.alvinix.cisme.backup.application.ComodoApplication;
import com.alvinix.cisme.backup.data.BackupData;
import com.alvinix.cisme.backup.task.base.BackupTask;
import com.alvinix.cisme.backup.util.ContactUtils;
import com.alvinix.cisme.backup.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backs up contacts as vCards (name and phone numbers) and restores them as new contacts.
 */
public final class VCardBackupTask extends RecordBackupTask {

    public static final String FILE_NAME = "vCardComodo.vcfs";

    public VCardBackupTask(Context context, BackupData dataSource) {
        super(context, dataSource, FILE_NAME);
    }

    public static BackupTask getInstance(BackupData dataSource, Handler handler) {
        BackupTask task = new VCardBackupTask(ComodoApplication.getContext(), dataSource);
        task.handler = handler;
        return task;
    }

    /** selected maps contact id to name. */
    @Override
    protected List<String> loadRecords(Map<Integer, String> selected) {
        // A null selection loads the full contact map; if that also returns null, the backup has
        // no records.
        Map<Integer, String> contacts = selected != null ? selected : ContactUtils.loadContactMap(context);
        List<String> records = new ArrayList<>();
        if (contacts == null) {
            return records;
        }
        for (Map.Entry<Integer, String> contact : contacts.entrySet()) {
            // A contact with two numbers gives the lines BEGIN:VCARD, VERSION:3.0, FN and the
            // name, TEL and the first number, TEL and the second, then END:VCARD.
            StringBuilder card = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\nFN:")
                    .append(contact.getValue()).append('\n');
            // Numbers are looked up by contact id in the phone table, so a contact with none gets
            // a card holding only its name.
            Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.NUMBER}, Phone.CONTACT_ID + " = ?",
                    new String[]{String.valueOf(contact.getKey())}, null);
            while (cursor.moveToNext()) {
                card.append("TEL:").append(FileUtils.normalizePhone(cursor.getString(0))).append('\n');
            }
            cursor.close();
            records.add(card.append("END:VCARD").toString());
        }
        return records;
    }

    @Override
    protected void restoreRecord(String record) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues account = new ContentValues();
        // With no account type or name, the new raw contact is a local one on the device.
        account.putNull(RawContacts.ACCOUNT_TYPE);
        account.putNull(RawContacts.ACCOUNT_NAME);
        // parseId takes the new row's id from the returned URI, and each data row below is tied to
        // it. Nothing checks for an existing contact, so restoring a card twice yields two
        // contacts.
        long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, account));

        // Only FN and TEL lines become data rows, and BEGIN, VERSION and END are skipped.
        for (String line : record.split("\n")) {
            ContentValues data = new ContentValues();
            data.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            if (line.startsWith("FN:")) {
                data.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                // substring(3) drops the "FN:" prefix, and substring(4) below drops "TEL:".
                data.put(StructuredName.DISPLAY_NAME, line.substring(3));
            } else if (line.startsWith("TEL:")) {
                data.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                data.put(Phone.NUMBER, line.substring(4));
                // Every restored number is stored as a mobile number, since the card keeps no
                // number type.
                data.put(Phone.TYPE, Phone.TYPE_MOBILE);
            } else {
                continue;
            }
            resolver.insert(ContactsContract.Data.CONTENT_URI, data);
        }
    }
}
