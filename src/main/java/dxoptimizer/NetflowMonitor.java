package dxoptimizer;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.floatwindow.AlarmFloatWindowService;

/**
 * The traffic monitor: on each network change it records the traffic since the last sample,
 * tells the open traffic screens, and raises the limit alarm overlay once per day (type 1,
 * daily limit reached) or month (type 2, 90% of the monthly limit; type 3, limit exceeded).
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
