package dxoptimizer;

import android.content.Context;

/**
 * Remembers that the user asked for the app store to be downloaded along with an app.
 */
public final class DownloadPreferences {
    private DownloadPreferences() {
    }

    public static void setStoreDownloadRequested(Context context, boolean requested) {
        context.getSharedPreferences(InstallSettings.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("store_download_requested", requested).apply();
    }
}
