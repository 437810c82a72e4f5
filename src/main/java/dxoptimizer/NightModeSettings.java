package dxoptimizer;

import android.content.Context;

/** Night mode: whether the user accepted restoring mobile data after the night. */
public final class NightModeSettings {
    private NightModeSettings() {
    }

    public static void setRecoveryState(Context context, boolean recovered) {
        NetflowSettings.prefs(context).edit().putBoolean("night_recovery", recovered).apply();
    }
}
