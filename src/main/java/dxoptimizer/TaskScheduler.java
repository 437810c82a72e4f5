package dxoptimizer;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks later on the main thread. */
public final class TaskScheduler {
    private TaskScheduler() {
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
