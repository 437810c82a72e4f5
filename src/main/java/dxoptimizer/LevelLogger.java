/*
 * Static wrappers over android.util.Log at debug, info and error levels; debug goes through d,
 * which logs a null message as the text "null".
 */
package dxoptimizer;

import android.util.Log;

/** Log of the screens, by level. */
public final class LevelLogger {
    private LevelLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
