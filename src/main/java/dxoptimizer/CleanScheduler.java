/*
 * Turns the regular-clean preferences into live schedulers: an hourly alarm that broadcasts
 * ACTION_TASK_CLEAN to RegularCleanReceiver, and RegularCleanService for the screen-off and
 * low-memory triggers. Each call to scheduleRegularClean arms or cancels both from the current
 * prefs, so it can run again at any time; BootReceiver and onPrefSaved call it. cleanTasks does
 * the killing and keeps a running total that cancelRegularClean removes.
 */
package dxoptimizer;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daldato.optimizer.module.taskman.RegularCleanSettingsActivity;

import java.util.List;

/**
 * Regular task (process) cleaning: every hour through an alarm, and on screen-off and low memory
 * through RegularCleanService, as the regular_clean_settings prefs say.
 */
public class CleanScheduler {
    public static final String ACTION_TASK_CLEAN = "com.daldato.optimizer.action.REGULAR_TASK_CLEAN";

    public static void scheduleRegularClean(Context context) {
        // The application context is used for the pending intent and the service calls, so no
        // activity is held by them.
        Context app = context.getApplicationContext();
        SharedPreferences prefs = RegularCleanSettingsActivity.getPrefs(app);
        boolean on = prefs.getBoolean("pref_regular_clean", CleanSettingsDefaults.isRegularCleanDefault(app));

        // The same request code, target and action give the same PendingIntent on every call.
        // Setting the alarm therefore replaces the old one, and cancel finds it.
        PendingIntent pi = PendingIntent.getBroadcast(app, 0,
                new Intent(app, RegularCleanReceiver.class).setAction(ACTION_TASK_CLEAN),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm needs both the master switch and pref_one_hour. It first fires about an hour
        // from now; being inexact, the system may shift it.
        if (on && prefs.getBoolean("pref_one_hour", false)) {
            am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                    AlarmManager.INTERVAL_HOUR, pi);
        } else {
            am.cancel(pi);
        }

        Intent service = new Intent(app, RegularCleanService.class);
        // Screen-off defaults to on and low memory to off. With the master switch on and nothing
        // stored, the service is started.
        if (on && (prefs.getBoolean("pref_screen_off", true) || prefs.getBoolean("pref_low_memory", false))) {
            app.startService(service);
        } else {
            app.stopService(service);
        }
    }

    /** Called when the master switch goes off: the cleaned-task count starts again. */
    public static void cancelRegularClean(SharedPreferences prefs) {
        EditorCompat.apply(prefs.edit().remove("pref_task_tips"));
    }

    /**
     * The key is ignored; any saved setting recomputes the whole schedule.
     */
    public static void onPrefSaved(Context context, String key) {
        scheduleRegularClean(context);
    }

    /** Kills the other apps' background processes and adds their number to pref_task_tips. */
    public static int cleanTasks(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        int count = 0;
        for (int i = 0; procs != null && i < procs.size(); i++) {
            ActivityManager.RunningAppProcessInfo p = procs.get(i);
            // Only processes less important than visible are targeted, meaning a numerically
            // greater importance. Each package counts once per process, so a package listed in two
            // processes adds 2.
            if (p.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && p.pkgList != null) {
                for (String pkg : p.pkgList) {
                    if (!pkg.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                        count++;
                    }
                }
            }
        }
        SharedPreferences prefs = RegularCleanSettingsActivity.getPrefs(context);
        // Adds to the stored total rather than replacing it: 3 stored plus 4 killed gives 7.
        EditorCompat.apply(prefs.edit().putInt("pref_task_tips", prefs.getInt("pref_task_tips", 0) + count));
        return count;
    }
}
