/*
 * Keeps raw contacts and their data rows in an in-memory SQLite database, empty for each new
 * instance. addContact writes a raw contact, a name row and a mobile phone row per number. A name
 * row also sets its raw contact's display_name, which the phones view joins onto each phone row
 * for both the phones and phone_lookup reads.
 */
package stubs.phone;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which only a
 * device has: raw contacts and their data rows in an in-memory SQLite database, so each new
 * instance starts empty and holds only what is inserted into it.
 */
public class ContactsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.contacts";

    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;
    private static final int PHONE_LOOKUP = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(AUTHORITY, "data", DATA);
        MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
    }

    private SQLiteOpenHelper helper;

    /** Registers a new, empty provider with Robolectric and returns it. */
    public static ContactsProvider register() {
        return Robolectric.setupContentProvider(ContactsProvider.class, AUTHORITY);
    }

    /** Adds a contact as the phone's own apps do: a raw contact, then its name and numbers. */
    public static long addContact(ContentResolver resolver, String name, String... numbers) {
        long rawContactId = ContentUris.parseId(
                resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues nameRow = new ContentValues();
        nameRow.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        nameRow.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        nameRow.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, nameRow);
        for (String number : numbers) {
            ContentValues phoneRow = new ContentValues();
            phoneRow.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            phoneRow.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            phoneRow.put(Phone.NUMBER, number);
            phoneRow.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver.insert(ContactsContract.Data.CONTENT_URI, phoneRow);
        }
        return rawContactId;
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only the phones and phone_lookup URIs can be read; the platform provider also answers
        // queries on raw_contacts and data, which throw here.
        switch (MATCHER.match(uri)) {
            case PHONES:
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONE_LOOKUP:
                return db.query("phones", projection, "PHONE_NUMBERS_EQUAL(number, ?)",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                ContentValues contact = new ContentValues();
                contact.put("display_name", values == null ? null : values.getAsString("display_name"));
                id = db.insert("raw_contacts", null, contact);
                break;
            case DATA:
                ContentValues row = new ContentValues();
                // Only data1 and data2 are kept from a data row, while the platform provider
                // stores every data column.
                row.put("raw_contact_id", values.getAsLong("raw_contact_id"));
                row.put("mimetype", values.getAsString("mimetype"));
                row.put("data1", values.getAsString("data1"));
                row.put("data2", values.getAsInteger("data2"));
                id = db.insert("data", null, row);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                    ContentValues name = new ContentValues();
                    name.put("display_name", values.getAsString("data1"));
                    db.update("raw_contacts", name, "_id = ?",
                            new String[]{String.valueOf(values.getAsLong("raw_contact_id"))});
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update throw here, whereas the platform provider changes the matching rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " display_name TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
            // A view can't take parameters; the only value in it is the platform's constant.
            db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id AS contact_id,"
                    + " d.raw_contact_id AS raw_contact_id, r.display_name AS display_name,"
                    + " d.data1 AS number, d.data1 AS data1, d.data2 AS data2, d.mimetype AS mimetype"
                    + " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
                    + " WHERE d.mimetype = " + DatabaseUtils.sqlEscapeString(Phone.CONTENT_ITEM_TYPE));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
