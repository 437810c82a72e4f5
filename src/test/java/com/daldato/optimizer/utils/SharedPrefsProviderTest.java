/*
 * Checks that SharedPrefsProvider's setters and getters store and read values by file name and
 * key, that a delete through its content URI reports whether a key exists, and that a read under
 * the wrong type gives the default.
 */
package com.daldato.optimizer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsProviderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Uri uri = Uri.parse("content://com.daldato.optimizer.channel.provider.configs/shared_prefs");

    @Test
    public void putGetAndContainsThroughTheProvider() {
        SharedPrefsProvider.setInt(app, "f", "count", 5);
        SharedPrefsProvider.setString(app, "f", "name", "abc");
        SharedPrefsProvider.setBoolean(app, "f", "on", true);

        assertEquals(5, SharedPrefsProvider.getInt(app, "f", "count", 0));
        // Reading the file directly shows the provider writes into the app's ordinary preferences
        // file named by the second argument.
        assertEquals(5, app.getSharedPreferences("f", Context.MODE_PRIVATE).getInt("count", 0));
        assertEquals("abc", SharedPrefsProvider.getString(app, "f", "name", null));
        assertTrue(SharedPrefsProvider.getBoolean(app, "f", "on", false));
        assertNull(SharedPrefsProvider.getString(app, "f", "missing", null));
        // The file name goes in as the selection and the key as the only argument; the count is 1
        // for a stored key and 0 for an absent one.
        assertEquals(1, app.getContentResolver().delete(uri, "f", new String[] {"count"}));
        assertEquals(0, app.getContentResolver().delete(uri, "f", new String[] {"missing"}));
    }

    @Test
    public void wrongTypeReadGivesDefault() {
        SharedPrefsProvider.setString(app, "f", "name", "abc");

        assertEquals(7, SharedPrefsProvider.getInt(app, "f", "name", 7));
        assertFalse(SharedPrefsProvider.getBoolean(app, "f", "name", false));
    }
}
