package dxoptimizer;

import android.content.Context;
import android.content.Intent;

/** Tracks single events (e.g. "nf": update notification shown) into the StatsReporter counters. */
public class StatsTracker {
    private final Context context;

    private StatsTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatsTracker getInstance(Context context) {
        return new StatsTracker(context);
    }

    public void track(String key) {
        StatsReporter.getInstance(context).report("track", key, 1);
    }

    /** Network changes would send queued events; they are kept on the device, so only flush. */
    public void onNetworkChanged(Context ctx, Intent intent) {
        StatsReporter.getInstance(context).flush();
    }
}
