package dxoptimizer;

import java.util.Calendar;

/** Day and month keys of the traffic records: local midnight in milliseconds. */
public final class NetFlowDates {
    private NetFlowDates() {
    }

    public static long getToday() {
        return dayStart(System.currentTimeMillis());
    }

    public static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The day key days days after (negative: before) the given day. */
    public static long addDays(long day, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.add(Calendar.DAY_OF_MONTH, days);
        return dayStart(c.getTimeInMillis());
    }

    public static long monthStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(time));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Night is 23:00 to 7:00. */
    public static boolean isNight(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour >= 23 || hour < 7;
    }
}
