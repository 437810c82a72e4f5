/*
 * Stores each seven-key widget's config in the sevenkey_widgets preferences. There is one string
 * per configId and appWidgetId pair, holding the key numbers separated by commas. getInstance
 * returns a new wrapper on every call, but all wrappers read and write the same preferences file.
 */
package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.valrerix.android.sevenkey.WidgetConfig;

/** Saved widget configs, keyed "configId_appWidgetId", the keys as a comma-separated list. */
public class WidgetConfigStore {
    private final SharedPreferences prefs;

    private WidgetConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sevenkey_widgets", Context.MODE_PRIVATE);
    }

    public static WidgetConfigStore getInstance(Context context) {
        return new WidgetConfigStore(context);
    }

    /** Returns null when none is saved. */
    public WidgetConfig getConfig(int configId, int appWidgetId) {
        String value = prefs.getString(configId + "_" + appWidgetId, null);
        if (value == null) {
            return null;
        }
        // Parsing starts from the default config, so a saved "3,0,1" sets only the first three
        // keys and the rest keep their defaults. Extra values are ignored, and a value that is not
        // a number throws NumberFormatException.
        WidgetConfig config = WidgetConfig.createDefault(configId, appWidgetId);
        String[] keys = value.split(",");
        for (int i = 0; i < keys.length && i < config.keys.length; i++) {
            config.keys[i] = Integer.parseInt(keys[i]);
        }
        return config;
    }

    public void saveConfig(WidgetConfig config) {
        StringBuilder value = new StringBuilder();
        for (int key : config.keys) {
            value.append(value.length() > 0 ? "," : "").append(key);
        }
        // apply() writes asynchronously, so this returns before the value reaches disk, though
        // later reads through prefs already see it.
        prefs.edit().putString(config.configId + "_" + config.appWidgetId, value.toString()).apply();
    }

    /** Forgets the configs of a removed widget. */
    public void removeConfigs(int appWidgetId) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String name : prefs.getAll().keySet()) {
            // The leading underscore anchors the match to the whole widget id: for widget 5, "2_5"
            // is removed but "2_15" is kept.
            if (name.endsWith("_" + appWidgetId)) {
                editor.remove(name);
            }
        }
        editor.apply();
    }
}
