package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Usage statistics, kept on the device: each event (category, key) adds its value to a counter in
 * the preferences file "stats". Nothing is uploaded. Events are stored as they come, so
 * prepare/start/flush have nothing left to do but write.
 */
public class StatsReporter {
    public static final String PREFS = "stats";
    private static final Object LOCK = new Object();
    private final SharedPreferences prefs;

    private StatsReporter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static StatsReporter getInstance(Context context) {
        return new StatsReporter(context);
    }

    public void report(String category, String key, int value) {
        String name = category + "|" + key;
        synchronized (LOCK) {
            prefs.edit().putInt(name, prefs.getInt(name, 0) + value).apply();
        }
    }

    public void report(Context context, String category, String key, int value) {
        report(category, key, value);
    }

    public void reportEvent(String category, String key, int value) {
        report(category, key, value);
    }

    public void increment(String category, String key, int value) {
        report(category, key, value);
    }

    public void prepare() {
    }

    public void start() {
    }

    public void flush() {
        prefs.edit().commit();
    }
}
