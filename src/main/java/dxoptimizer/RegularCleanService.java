/*
 * Long-lived service that cleans tasks through CleanScheduler on two triggers: screen-off
 * broadcasts, through a receiver registered in onCreate and unregistered in onDestroy, and
 * onTrimMemory callbacks. Each trigger reads its own preference at the moment it fires, so a
 * settings change applies without restarting the service.
 */
package dxoptimizer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.daldato.optimizer.module.taskman.RegularCleanSettingsActivity;

/** Stays running while regular cleaning reacts to screen-off or low memory, and cleans tasks then. */
public class RegularCleanService extends Service {
    /**
     * Screen-off cleaning counts as on while its preference has never been set, because true is
     * passed as the default; the low-memory check below passes no explicit default.
     */
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (RegularCleanSettingsActivity.getPrefBooleanOrDefault(context, "pref_screen_off", true)) {
                CleanScheduler.cleanTasks(context);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_SCREEN_OFF reaches only receivers registered at runtime, so the receiver lives
        // and dies with this service.
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which brings
        // back the screen-off receiver as well.
        return START_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_RUNNING_LOW and every higher level, such as RUNNING_CRITICAL or COMPLETE,
        // trigger a clean when the low-memory preference is set.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                && RegularCleanSettingsActivity.getPrefBoolean(this, "pref_low_memory")) {
            CleanScheduler.cleanTasks(this);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
