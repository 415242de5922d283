/*
 * Reads SMS messages from the platform SMS content provider and pairs each one with a sender name
 * resolved through ContactUtils' cached phone lookup.
 */
package com.alvinix.cisme.backup.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alvinix.cisme.backup.model.SmsItem;

import java.util.ArrayList;
import java.util.List;

public final class SmsReader {

    /**
     * Every message with a non-empty address is returned, in the provider's default order; the
     * caller owns and must close the cursor.
     */
    public static Cursor querySmsCursor(Context context) {
        final String CONTENT_SMS = "content://sms";
        // Column order matters, because listSms reads values by position in this array.
        String[] selection = new String[] {"_id", "thread_id", "address", "person", "date", "body", "type", "read"};
        return context.getContentResolver().query(
                Uri.parse(CONTENT_SMS),
                selection,
                "address NOT null AND address<>''", null, null);
    }

    /**
     * Only the id, the resolved name and the body are kept in each SmsItem.
     */
    public static List<SmsItem> listSms(Context context) {
        List<SmsItem> messages = new ArrayList<SmsItem>();
        Cursor cursor = querySmsCursor(context);
        while (cursor.moveToNext()) {
            // Index 2 is address and index 5 is body, following the projection in querySmsCursor.
            String address = cursor.getString(2),
                    message = cursor.getString(5);
            // The first lookup for an address queries contacts, and later ones hit the cache;
            // numbers without a contact come back as the address itself.
            String name = ContactUtils.lookupDisplayName(context, address);
            SmsItem sms = new SmsItem(cursor.getInt(0),
                    name,
                    message);
            messages.add(sms);
        }
        cursor.close();
        return messages;
    }
}
