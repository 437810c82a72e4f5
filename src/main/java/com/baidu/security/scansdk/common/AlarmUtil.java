package com.baidu.security.scansdk.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.baidu.security.scansdk.pref.UpdatePrefs;

/**
 * Sets the alarm that asks AutoUpdateReceiver to update the scan library.
 */
public final class AlarmUtil {
    private AlarmUtil() {
    }

    // A frequency of 0 means the stored one. After a boot or an update (fromBoot) the alarm is due
    // when the last update is a full period old (at once if it already is); otherwise one period
    // from now.
    public static void setUpgradeAlarm(Context context, boolean fromBoot, long frequencyHours) {
        UpdatePrefs prefs = new UpdatePrefs(context);
        long period = (frequencyHours > 0 ? frequencyHours : prefs.getUpdateFrequency()) * DateUtils.HOUR_IN_MILLIS;
        long now = System.currentTimeMillis();
        long at = fromBoot ? Math.max(prefs.getLastUpdateTime() + period, now) : now + period;
        Intent intent = new Intent(CommonConst.ACTION_UPDATE_LOCAL_LIBRARY).setPackage(context.getPackageName());
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, at, operation);
    }
}
