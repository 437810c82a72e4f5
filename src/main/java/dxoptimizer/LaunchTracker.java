package dxoptimizer;

import android.app.Activity;
import android.content.Intent;

/** Counts the launches of a screen under (category, key). */
public final class LaunchTracker {
    private LaunchTracker() {
    }

    public static void trackLaunch(Activity activity, Intent intent, String category, String key) {
        StatsReporter.getInstance(activity).report(category, key, 1);
    }
}
