package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the phone's telephony provider (authority "sms"): the table of text messages with
 * the columns the app reads (_id, thread_id, address, body, date, type). content://sms lists or
 * deletes by selection, content://sms/<id> is one message. A message inserted without thread_id
 * joins the thread of its address, or starts a new one, as on a phone.
 */
public class TelephonyProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    /** Registers the provider with the Robolectric host (start command). */
    public static void register() throws Exception {
        Class.forName("org.robolectric.Robolectric")
                .getMethod("setupContentProvider", Class.class, String.class)
                .invoke(null, TelephonyProvider.class, "sms");
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "standin_telephony.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                        + " address TEXT, body TEXT, date INTEGER, type INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().isEmpty()) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return helper.getReadableDatabase().query("sms", projection, where(uri, selection), args, null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!values.containsKey("thread_id")) {
            Cursor c = db.rawQuery("SELECT thread_id FROM sms WHERE address = ? UNION ALL"
                    + " SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms", new String[] {values.getAsString("address")});
            c.moveToFirst();
            values.put("thread_id", c.getLong(0));
            c.close();
        }
        return ContentUris.withAppendedId(uri, db.insert("sms", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return helper.getWritableDatabase().delete("sms", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return helper.getWritableDatabase().update("sms", values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
