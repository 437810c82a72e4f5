/*
 * Thin static wrappers that pass a tag, a message and an optional throwable straight to Android's
 * debug log.
 */
package dxoptimizer;

import android.util.Log;

/** Debug log of the utilities. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
