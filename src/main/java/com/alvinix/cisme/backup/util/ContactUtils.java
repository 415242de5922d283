/*
 * Reads contacts through the platform contacts provider. It can resolve a phone number to a
 * display name through a process-wide cache. It can also build an id-to-name map from phone rows,
 * which feeds the sorted list and the count. Only contacts with at least one phone number appear,
 * because every query goes through phone data.
 */
package com.alvinix.cisme.backup.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alvinix.cisme.backup.model.ContactEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactUtils {

    /**
     * Static and never cleared, so entries live for the whole process and a contact renamed later
     * keeps its old cached name.
     */
    private static Map<String, String> cache = new HashMap<String, String>();

    /**
     * Returns the cached name for the exact phone string. Differently formatted strings for the
     * same number are looked up and cached separately.
     */
    public static String lookupDisplayName(Context context, String phone) {
        if (!cache.containsKey(phone)) {
            Uri uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phone));

            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.Data.DISPLAY_NAME},
                    null, null, null);
            // A null cursor returns without caching, so the next call for that number queries
            // again.
            if (cursor == null) {
                return null;
            }

            String name = null;
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Data.DISPLAY_NAME));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

            // Numbers with no matching contact cache the number itself, so callers get the raw
            // number back rather than null.
            if (name == null) {
                cache.put(phone, phone);
            } else {
                cache.put(phone, name);
            }
        }
        return cache.get(phone);
    }

    /**
     * Never returns null: an empty address book gives an empty list.
     */
    public static List<ContactEntry> listContacts(Context context) {
        List<ContactEntry> contacts = new ArrayList<ContactEntry>();
        Map<Integer, String> contactMap = loadContactMap(context);
        if (contactMap == null) {
            return contacts;
        }

        for (Map.Entry<Integer, String> entry : contactMap.entrySet()) {
            contacts.add(new ContactEntry(entry.getKey(), entry.getValue()));
        }

        // Sorted by display name through ContactEntry.compareTo.
        Collections.sort(contacts);
        return contacts;
    }

    /**
     * Returns null rather than an empty map when no phone rows exist, and callers check for that.
     */
    public static Map<Integer, String> loadContactMap(Context context) {
        Map<Integer, String> contactMap = new HashMap<Integer, String>();

        // One row per phone number, so a contact with two numbers appears twice.
        Cursor contactCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);
        while (contactCursor.moveToNext()) {
            int contactId = contactCursor.getInt(contactCursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            String displayName = contactCursor.getString(contactCursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // Keying by contact id collapses those duplicate rows, and the last row's name wins.
            contactMap.put(contactId, displayName);
        }
        contactCursor.close();

        if (contactMap.size() > 0) {
            return contactMap;
        }
        return null;
    }

    /**
     * -1 means no contacts; otherwise the number of distinct contact ids with a phone number.
     */
    public static int countContacts(Context context) {
        Map<Integer, String> map = loadContactMap(context);
        return map == null ? -1 : map.size();
    }
}
