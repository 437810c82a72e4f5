/*
 * Handles two broadcasts. The first is the local update alarm, acted on only when it is addressed
 * to this app's own package: it starts the library update service only after the configured number
 * of hours has passed since the last update, and then sets the alarm again. The second is boot
 * completion, which also sets the upgrade alarm again, since alarms do not survive a reboot.
 */
package com.baidu.security.scansdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.baidu.security.scansdk.common.AlarmUtil;
import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.pref.UpdatePrefs;
import com.baidu.security.scansdk.service.ACSService;

public class AutoUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Rejecting a null or empty action here is what lets the later action.equals calls run
        // without a null check.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (CommonConst.DEBUG) {
            Log.i("AutoUpdateReceiver", "------onReceive-----");
        }

        String action = intent.getAction();
        String packageName = context.getPackageName();
        String targetPackage = intent.getPackage();

        if (action.equals(CommonConst.ACTION_UPDATE_LOCAL_LIBRARY)) {
            // A broadcast with no explicit package gives a null targetPackage, and equals returns
            // false, so only intents aimed at this package start an update.
            if (packageName.equals(targetPackage)) {
                UpdatePrefs prefs = new UpdatePrefs(context);
                long frequency = prefs.getUpdateFrequency();
                long lastTime = prefs.getLastUpdateTime();
                long currentTime = System.currentTimeMillis();
                // frequency is in hours
                if (currentTime - lastTime < frequency * DateUtils.HOUR_IN_MILLIS) {
                    if (CommonConst.DEBUG) {
                        Log.i("AutoUpdateReceiver", "AutoUpdateReceiver alarm trigger exception, " +
                                "time not ready yet , frequency : " + frequency + " ; current time " +
                                "gap : " + (currentTime - lastTime));
                    }
                    // Example: with a frequency of 24 and a last update 10 hours ago, 36,000,000
                    // ms is less than 86,400,000 ms, so the early alarm is ignored.
                    return;
                }

                if (CommonConst.DEBUG) {
                    Log.i("AutoUpdateReceiver", "Alarm time fun , start service now ; frequency : " +
                            frequency + " ; current time gap : " + (currentTime - lastTime));
                }
                context.startService(new Intent(context, ACSService.class).setAction(
                        CommonConst.ACTION_UPDATE_LIBRARY));

                // The frequency is read again from a fresh UpdatePrefs rather than reusing the
                // local value.
                AlarmUtil.setUpgradeAlarm(context, false, new UpdatePrefs(context).getUpdateFrequency());
            }
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            /**
             * receive system boot complete broadcast, reset upgrade alarm
             */
            AlarmUtil.setUpgradeAlarm(context, true, 0);
        }
    }
}
