package stubs.phone;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's SMS provider (authority sms), which only a device has: the messages
 * of content://sms in an in-memory SQLite database, so each new instance starts empty and holds
 * only what is inserted into it.
 */
public class SmsProvider extends ContentProvider {

    public static final String AUTHORITY = "sms";
    public static final Uri CONTENT_URI = Uri.parse("content://sms");

    private static final String[] COLUMNS = {"thread_id", "address", "person", "date", "body", "type", "read"};

    private SQLiteOpenHelper helper;

    /** Registers a new, empty provider with Robolectric and returns it. */
    public static SmsProvider register() {
        return Robolectric.setupContentProvider(SmsProvider.class, AUTHORITY);
    }

    /** Adds a received, read message, as the phone does when it arrives. */
    public static Uri addSms(ContentResolver resolver, String address, String body, long date) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("body", body);
        sms.put("date", date);
        sms.put("type", 1);
        sms.put("read", 1);
        return resolver.insert(CONTENT_URI, sms);
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return helper.getReadableDatabase().query("sms", projection, selection, selectionArgs,
                null, null, sortOrder == null ? "date DESC" : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the seven listed columns are kept and thread_id stays unset, whereas the platform
        // provider assigns each message a thread.
        ContentValues row = new ContentValues();
        for (String column : COLUMNS) {
            if (values.containsKey(column)) {
                row.put(column, values.getAsString(column));
            }
        }
        long id = helper.getWritableDatabase().insert("sms", null, row);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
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
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                    + " address TEXT, person INTEGER, date INTEGER, body TEXT, type INTEGER, read INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
