package dxoptimizer;

import android.util.Log;

/** Debug log of the engine parts. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
