/*
 * Keeps the install counter under "install_count" in the same "market_config" preferences file as
 * MarketConfigStore. It reads 0 until first written, and writes are applied asynchronously.
 */
package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

/** How often the market shortcut opened the installer. */
public final class MarketPrefs {
    private MarketPrefs() {
    }

    public static int getInstallCount(Context context) {
        return prefs(context).getInt("install_count", 0);
    }

    public static void setInstallCount(Context context, int count) {
        prefs(context).edit().putInt("install_count", count).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(MarketConfigStore.PREFS, Context.MODE_PRIVATE);
    }
}
