package dxoptimizer;

import android.util.Log;

/**
 * Log of the web-container module.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
