/*
 * Records whether the update notification has been shown, as a boolean under update_notified in
 * the notification preferences file, written in the background with apply.
 */
package dxoptimizer;

import android.content.Context;

/** Notification state kept in the preferences file "notification". */
public final class NotificationPrefs {
    public static final String PREFS = "notification";
    public static final String KEY_UPDATE_NOTIFIED = "update_notified";

    private NotificationPrefs() {
    }

    public static void setUpdateNotified(Context context, boolean notified) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_UPDATE_NOTIFIED, notified).apply();
    }
}
