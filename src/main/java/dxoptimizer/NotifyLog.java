package dxoptimizer;

import android.util.Log;

/**
 * The notify module's log, under one tag.
 */
public final class NotifyLog {
    private static final String TAG = "notify";

    private NotifyLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
