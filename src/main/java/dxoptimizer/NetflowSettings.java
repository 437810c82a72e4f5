package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Traffic monitor settings (preferences file "netflow"): monitor switch, reminders, carrier and
 * the data limits the monitor alarms on.
 */
public class NetflowSettings {
    static final String PREFS = "netflow";
    private final Context context;

    private NetflowSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetflowSettings getInstance(Context context) {
        return new NetflowSettings(context);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setExitReminder(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("exit_reminder", enabled).apply();
    }

    public static void setNightRecoveryReminder(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("night_recovery_reminder", enabled).apply();
    }

    public boolean isMonitorEnabled() {
        return prefs(context).getBoolean("monitor", true);
    }

    public void setMonitorEnabled(boolean enabled) {
        prefs(context).edit().putBoolean("monitor", enabled).apply();
    }

    /** The carrier: 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 unknown (from the SIM). */
    public int getProviderType() {
        return prefs(context).getInt("provider_type", SimUtils.getProviderType(context));
    }

    /** Monthly mobile data limit in bytes; 0 means none is set. */
    public long getMonthLimit() {
        return prefs(context).getLong("month_limit", 0);
    }

    public void setMonthLimit(long bytes) {
        prefs(context).edit().putLong("month_limit", bytes).apply();
    }

    /** Daily mobile data limit in bytes; 0 means none is set. */
    public long getDailyLimit() {
        return prefs(context).getLong("daily_limit", 0);
    }

    public void setDailyLimit(long bytes) {
        prefs(context).edit().putLong("daily_limit", bytes).apply();
    }

    /** The day or month key an alarm of the type was last raised for. */
    public long getAlarmMark(int type) {
        return prefs(context).getLong("alarm_mark_" + type, 0);
    }

    public void setAlarmMark(int type, long mark) {
        prefs(context).edit().putLong("alarm_mark_" + type, mark).apply();
    }
}
