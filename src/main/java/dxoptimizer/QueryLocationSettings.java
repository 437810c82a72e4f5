/*
 * Keeps the number location screen's switches and last report time in its own preferences file,
 * querylocation. Getters read the file on each call and setters write with apply, so a read right
 * after a write in the same process already sees the new value.
 */
package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the number location screen. */
public final class QueryLocationSettings {
    private QueryLocationSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("querylocation", Context.MODE_PRIVATE);
    }

    public static boolean isIncomingWindowEnabled(Context context) {
        // Both call windows default to on until the user turns one off.
        return prefs(context).getBoolean("incoming_window", true);
    }

    public static void setIncomingWindowEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("incoming_window", enabled).apply();
    }

    public static boolean isOutgoingWindowEnabled(Context context) {
        return prefs(context).getBoolean("outgoing_window", true);
    }

    public static void setOutgoingWindowEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("outgoing_window", enabled).apply();
    }

    /**
     * The caller supplies the value returned when no report time has been stored yet.
     */
    public static long getLastReportTime(Context context, long def) {
        return prefs(context).getLong("last_report_time", def);
    }

    public static void setLastReportTime(Context context, long time) {
        prefs(context).edit().putLong("last_report_time", time).apply();
    }
}
