/*
 * Caches contact display names by phone number. getName fills the map lazily through the contacts
 * phone lookup, and load and release empty it. Every method is synchronized, so calls from the
 * background load task and from other threads do not race on the map.
 */
package dxoptimizer;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

/** Contact names of the conversations' numbers, looked up once per load. */
public class ConversationLoader {
    private final Activity activity;
    private final Map<String, String> names = new HashMap<String, String>();

    public ConversationLoader(Activity activity) {
        this.activity = activity;
    }

    /** Starts a new load: names are looked up again. */
    public synchronized void load(ConversationLoadCallback callback) {
        names.clear();
        if (callback != null) {
            callback.onLoaded();
        }
    }

    /** The contact name of the number, or null. */
    public synchronized String getName(String address) {
        if (address == null) {
            return null;
        }
        // This uses containsKey rather than a null check because a number with no match is cached
        // as null and is not looked up again.
        if (!names.containsKey(address)) {
            String name = null;
            try (Cursor c = activity.getContentResolver().query(Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
                    new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    name = c.getString(0);
                }
            } catch (RuntimeException e) {
                // A failed lookup is logged and then cached as null, the same as no match.
                LevelLogger.d("ConversationLoader", e.getMessage());
            }
            names.put(address, name);
        }
        return names.get(address);
    }

    public synchronized void release() {
        names.clear();
    }
}
