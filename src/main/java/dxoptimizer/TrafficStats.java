/*
 * Reports the app's recorded mobile data for yesterday, today and the current month by passing day
 * ranges to NetflowDataManager with the application context.
 */
package dxoptimizer;

import android.content.Context;

import com.daldato.optimizer.OptimizerApp;

/** The app's recorded mobile data use (not the system counters: see NetflowDataManager). */
public final class TrafficStats {
    private TrafficStats() {
    }

    public static long getYesterdayNetflow() {
        long today = NetFlowDates.getToday();
        // The range runs from yesterday's start to today's start, which is the whole of yesterday.
        return NetflowDataManager.getMobileTotal(context(), NetFlowDates.addDays(today, -1), today);
    }

    public static long getTodayNetflow() {
        long today = NetFlowDates.getToday();
        // The range ends at tomorrow's start, so all of today is included.
        return NetflowDataManager.getMobileTotal(context(), today, NetFlowDates.addDays(today, 1));
    }

    public static long getMonthNetflow() {
        long today = NetFlowDates.getToday();
        // The range runs from the first day of today's month through the end of today.
        return NetflowDataManager.getMobileTotal(context(), NetFlowDates.monthStart(today),
                NetFlowDates.addDays(today, 1));
    }

    private static Context context() {
        // The application context is used, so the static methods need no caller context.
        return OptimizerApp.getAppContext();
    }
}
