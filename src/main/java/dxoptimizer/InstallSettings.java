package dxoptimizer;

import android.content.Context;

/**
 * Whether downloaded apps are installed silently when root is available (on unless turned off).
 */
public final class InstallSettings {
    static final String PREFS = "download_settings";

    private InstallSettings() {
    }

    public static boolean isAutoInstallEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("auto_install", true);
    }
}
