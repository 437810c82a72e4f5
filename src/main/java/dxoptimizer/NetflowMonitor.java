package dxoptimizer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.daldato.optimizer.module.billguard.NetFlowAlarmActivity;
import com.daldato.optimizer.module.netflowmgr.floatwindow.AlarmFloatWindowService;

import java.util.HashSet;

/**
 * The traffic monitor: on each network change it records the traffic since the last sample,
 * tells the open traffic screens, and raises the limit alarm overlay once per day (type 1,
 * daily limit reached) or month (type 2, 90% of the monthly limit; type 3, limit exceeded), and
 * the app traffic alarm of background protection.
 */
public final class NetflowMonitor {
    private NetflowMonitor() {
    }

    public static void onNetworkChanged(Context context) {
        NetflowSettings settings = NetflowSettings.getInstance(context);
        if (!settings.isMonitorEnabled()) {
            return;
        }
        NetflowDataManager.sample(context);
        context.sendBroadcast(new Intent(NetflowUtils.getPageKey()).setPackage(context.getPackageName()));
        checkLimits(context, settings);
        checkBackground(context);
    }

    /**
     * Background protection: an app not on the trust list that used more mobile data today than
     * the threshold (MB) raises the app traffic alarm, once a day per app, one app at a time.
     */
    private static void checkBackground(Context context) {
        if (!NetflowPrefs.isBackgroundEnabled(context)) {
            return;
        }
        long threshold = NetflowPrefs.getThreshold(context) * 1024L * 1024L;
        HashSet trusted = ExcludedPackages.getInstance(context).getPackages();
        long today = NetFlowDates.getToday();
        SharedPreferences prefs = NetflowSettings.prefs(context);
        for (NetflowAppEntry e : NetflowDataManager.getAppUsage(context, today)) {
            String mark = "bg_alarm_" + e.packageName;
            if (e.mobile < threshold || trusted.contains(e.packageName)
                    || context.getPackageName().equals(e.packageName) || prefs.getLong(mark, 0) == today) {
                continue;
            }
            prefs.edit().putLong(mark, today).apply();
            Bundle bundle = new Bundle();
            bundle.putString("extra.netflow.pkgname", e.packageName);
            bundle.putLong("extra.netflow.useflow", e.mobile);
            bundle.putLong("extra.netflow.night_use", NetflowDataManager.getNightUsage(context, e.uid));
            context.startActivity(new Intent(context, NetFlowAlarmActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("extra.netflow.dialog_bundle", bundle).putExtra("extra.netflow_alarm_type", 4));
            return;
        }
    }

    private static void checkLimits(Context context, NetflowSettings settings) {
        long today = NetFlowDates.getToday();
        long month = NetFlowDates.monthStart(today);
        long monthLimit = settings.getMonthLimit();
        if (monthLimit > 0) {
            long used = TrafficStats.getMonthNetflow();
            if (used >= monthLimit) {
                alarm(context, settings, 3, month, used - monthLimit);
                return;
            } else if (used >= monthLimit * 9 / 10) {
                alarm(context, settings, 2, month, monthLimit - used);
                return;
            }
        }
        long dailyLimit = settings.getDailyLimit();
        if (dailyLimit > 0 && TrafficStats.getTodayNetflow() >= dailyLimit) {
            alarm(context, settings, 1, today, dailyLimit);
        }
    }

    private static void alarm(Context context, NetflowSettings settings, int type, long mark, long bytes) {
        if (settings.getAlarmMark(type) == mark) {
            return;
        }
        settings.setAlarmMark(type, mark);
        context.startService(new Intent(context, AlarmFloatWindowService.class)
                .putExtra("alarm_type", type)
                .putExtra("alarm_string", NetflowFormatter.formatSize(bytes, false)));
    }
}
