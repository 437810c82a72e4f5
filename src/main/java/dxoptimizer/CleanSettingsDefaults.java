package dxoptimizer;

import android.content.Context;

/** Defaults of the regular-clean settings. */
public class CleanSettingsDefaults {
    public static boolean isRegularCleanDefault(Context context) {
        return true;
    }
}
