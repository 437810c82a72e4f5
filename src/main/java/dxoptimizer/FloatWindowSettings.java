package dxoptimizer;

import android.content.Context;

/** Settings of the traffic alarm overlay: "don't remind" for the month-exceeded alarms. */
public class FloatWindowSettings {
    private final Context context;

    private FloatWindowSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FloatWindowSettings getInstance(Context context) {
        return new FloatWindowSettings(context);
    }

    public boolean isNoRemindEnabled() {
        return NetflowSettings.prefs(context).getBoolean("alarm_no_remind", false);
    }

    public void setNoRemindEnabled(boolean enabled) {
        NetflowSettings.prefs(context).edit().putBoolean("alarm_no_remind", enabled).apply();
    }
}
