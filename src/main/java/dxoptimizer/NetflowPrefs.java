/*
 * Getters and setters over the shared preferences from NetflowSettings.prefs. Each switch reads as
 * off, and the threshold as 10, until it is set. The setters use apply(), so a new value is seen
 * at once by later reads in this process while the disk write happens in the background.
 */
package dxoptimizer;

import android.content.Context;

/** Anti-netflow protection switches and the background traffic threshold (MB). */
public final class NetflowPrefs {
    private NetflowPrefs() {
    }

    public static int getThreshold(Context context) {
        // The value is in megabytes; NetflowMonitor multiplies it by 1024 * 1024 before comparing
        // it with a byte count.
        return NetflowSettings.prefs(context).getInt("bg_threshold", 10);
    }

    public static void setThreshold(Context context, int megabytes) {
        NetflowSettings.prefs(context).edit().putInt("bg_threshold", megabytes).apply();
    }

    public static boolean isLockScreenEnabled(Context context) {
        return NetflowSettings.prefs(context).getBoolean("lockscreen", false);
    }

    public static void setLockScreenEnabled(Context context, boolean enabled) {
        NetflowSettings.prefs(context).edit().putBoolean("lockscreen", enabled).apply();
    }

    public static boolean isNightEnabled(Context context) {
        return NetflowSettings.prefs(context).getBoolean("night", false);
    }

    public static void setNightEnabled(Context context, boolean enabled) {
        NetflowSettings.prefs(context).edit().putBoolean("night", enabled).apply();
    }

    public static boolean isBackgroundEnabled(Context context) {
        // This switch gates the per-app traffic alarm in NetflowMonitor.checkBackground.
        return NetflowSettings.prefs(context).getBoolean("background", false);
    }

    public static void setBackgroundEnabled(Context context, boolean enabled) {
        NetflowSettings.prefs(context).edit().putBoolean("background", enabled).apply();
    }
}
