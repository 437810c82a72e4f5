/*
 * Reads and writes boolean flags in the private space_cache_prompt preferences file. Each flag
 * reads as false until it has been stored.
 */
package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

/** The cache page's stored prompt choices. */
public class CachePromptPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("space_cache_prompt", Context.MODE_PRIVATE);
    }

    public static boolean isNoPromptChosen(Context context) {
        return prefs(context).getBoolean("no_prompt", false);
    }

    public static void setNoPromptChosen(Context context, boolean chosen) {
        // apply returns at once and writes to disk later, but a read right after it already sees
        // the new value.
        prefs(context).edit().putBoolean("no_prompt", chosen).apply();
    }

    public static boolean isPromptEnabled(Context context) {
        return prefs(context).getBoolean("prompt_enabled", false);
    }
}
