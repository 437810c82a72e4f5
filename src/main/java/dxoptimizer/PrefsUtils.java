/*
 * Reads a boolean from the app's default shared preferences, returning defValue when the key holds
 * no value.
 */
package dxoptimizer;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's default preferences. */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }
}
