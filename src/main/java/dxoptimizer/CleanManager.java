package dxoptimizer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * The regular trash cleans: per trash type an alarm every intervalDays days, stored in prefs
 * clean_tasks, and a count of what the cleans removed. When the alarm fires, RegularCleanReceiver
 * runs runTask.
 */
public class CleanManager {
    public static final String ACTION_TRASH_CLEAN = "com.daldato.optimizer.action.REGULAR_TRASH_CLEAN";
    private static final AppTrashType[] TASK_TYPES = { AppTrashType.APP_CACHE, AppTrashType.THUMBNAIL };
    private static CleanManager sInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private CleanManager(Context context) {
        mContext = context.getApplicationContext();
        mPrefs = mContext.getSharedPreferences("clean_tasks", Context.MODE_PRIVATE);
    }

    public static synchronized CleanManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new CleanManager(context);
        }
        return sInstance;
    }

    public int getCleanCount(AppTrashType type) {
        return mPrefs.getInt(type.name() + "_count", 0);
    }

    /** Sets or cancels the type's repeating alarm; persist stores the task so boot can re-arm it. */
    public void setTaskEnabled(AppTrashType type, boolean enabled, int intervalDays, boolean persist,
            String[] paths) {
        if (persist) {
            SharedPreferences.Editor e = mPrefs.edit().putBoolean(type.name() + "_enabled", enabled)
                    .putInt(type.name() + "_interval", intervalDays);
            if (paths != null) {
                e.putString(type.name() + "_paths", TextUtils.join("\n", paths));
            }
            e.apply();
        }
        Intent intent = new Intent(mContext, RegularCleanReceiver.class).setAction(ACTION_TRASH_CLEAN)
                .putExtra("type", type.name());
        PendingIntent pi = PendingIntent.getBroadcast(mContext, type.ordinal(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        long interval = intervalDays * AlarmManager.INTERVAL_DAY;
        if (enabled && interval > 0) {
            am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pi);
        } else {
            am.cancel(pi);
        }
    }

    /** Re-arms the stored enabled tasks (alarms do not survive a reboot). */
    public void restoreTasks() {
        for (AppTrashType type : TASK_TYPES) {
            if (mPrefs.getBoolean(type.name() + "_enabled", false)) {
                setTaskEnabled(type, true, mPrefs.getInt(type.name() + "_interval", 0), false, null);
            }
        }
    }

    /** Runs the type's clean now and adds the number of cleaned items to its count. */
    public void runTask(AppTrashType type) {
        int count = 0;
        if (type == AppTrashType.APP_CACHE) {
            count = TrashScanManager.getInstance(mContext).findCaches(null, null).size();
            TrashScanManager.getInstance(mContext).cleanAllCaches();
        } else {
            TrashCleaner cleaner = new TrashCleaner(mContext, new AppTrashType[] { type }, null);
            for (String path : TextUtils.split(mPrefs.getString(type.name() + "_paths", ""), "\n")) {
                count += cleaner.cleanNow(new File(path));
            }
        }
        mPrefs.edit().putInt(type.name() + "_count", getCleanCount(type) + count).apply();
    }
}
