package dxoptimizer;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the phone's memory while the resident service runs: once a minute it stores the share
 * of memory in use (percent) and the time of the sample in the preferences file "performance".
 */
public class PerformanceMonitor {
    public static final String PREFS = "performance";
    public static final long INTERVAL = 60 * 1000L;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            sample();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public PerformanceMonitor(Context context) {
        this.context = context;
    }

    public void start() {
        handler.removeCallbacks(sampler);
        handler.post(sampler);
    }

    public void restart() {
        stop();
        start();
    }

    public void stop() {
        handler.removeCallbacks(sampler);
    }

    private void sample() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        int usedPercent = info.totalMem > 0 ? (int) (100 * (info.totalMem - info.availMem) / info.totalMem) : 0;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("mem_used_percent", usedPercent)
                .putLong("sampled_at", System.currentTimeMillis()).apply();
    }
}
