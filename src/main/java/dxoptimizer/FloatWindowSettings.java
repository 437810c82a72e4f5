package dxoptimizer;

import android.content.Context;

import java.util.Calendar;

/**
 * Settings of the traffic alarm overlay: "don't remind" for the month-exceeded alarms, which holds
 * for the month it was chosen in.
 */
public class FloatWindowSettings {
    private final Context context;

    private FloatWindowSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FloatWindowSettings getInstance(Context context) {
        return new FloatWindowSettings(context);
    }

    public boolean isNoRemindEnabled() {
        return NetflowSettings.prefs(context).getInt("alarm_no_remind_month", -1) == month();
    }

    public void setNoRemindEnabled(boolean enabled) {
        NetflowSettings.prefs(context).edit().putInt("alarm_no_remind_month", enabled ? month() : -1).apply();
    }

    /** This month, counted from year 0. */
    private static int month() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
    }
}
