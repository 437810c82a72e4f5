package com.baidu.security.scansdk.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The scan library's update state: how often to update (hours), when it last did, and the
 * version of the local library.
 */
public class UpdatePrefs {
    private static final long DEFAULT_FREQUENCY_HOURS = 24;
    private final SharedPreferences prefs;

    public UpdatePrefs(Context context) {
        prefs = context.getSharedPreferences("acs_update", Context.MODE_PRIVATE);
    }

    public long getUpdateFrequency() {
        return prefs.getLong("update_frequency", DEFAULT_FREQUENCY_HOURS);
    }

    public long getLastUpdateTime() {
        return prefs.getLong("last_update_time", 0);
    }

    public String getLibraryVersion() {
        return prefs.getString("library_version", "");
    }

    public void setUpdated(long time, String version) {
        prefs.edit().putLong("last_update_time", time).putString("library_version", version).apply();
    }
}
