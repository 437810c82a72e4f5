/*
 * A lazily opened database is shared by every static method and is reopened when the application
 * context changes. Table usage holds the sums keyed by (day, uid), and table counter holds each
 * uid's last seen system total; the difference between that total and the current one is what gets
 * booked. The network a delta is booked under is the one stored at the previous sample, and the
 * current network is stored afterwards. sample() and db() share the class lock, so two samples
 * cannot interleave their counter reads and writes.
 */
package dxoptimizer;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldato.optimizer.OptimizerApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * The recorded traffic: mobile, wifi and night-time mobile bytes per app (uid) and day, in the
 * database "netflow.db". sample() reads the system's per-uid counters
 * (android.net.TrafficStats) and adds what each uid used since the last sample to today's row,
 * under the network that was up since then. The monitor samples on each network change; the
 * reads below sample first, so a screen shows the figures up to now.
 */
public final class NetflowDataManager {
    /**
     * NONE also means no network was stored yet in the prefs; MOBILE and WIFI choose the usage
     * column a delta goes to.
     */
    private static final int NONE = -1, MOBILE = 0, WIFI = 1;
    /**
     * The shared helper and the application context it was built for, both guarded by the class
     * lock in db().
     */
    private static Helper sHelper;
    private static Context sContext;

    private NetflowDataManager() {
    }

    private static synchronized SQLiteDatabase db(Context context) {
        // one database per application instance
        if (sHelper == null || sContext != context.getApplicationContext()) {
            if (sHelper != null) {
                sHelper.close();
            }
            sContext = context.getApplicationContext();
            sHelper = new Helper(sContext);
        }
        return sHelper.getWritableDatabase();
    }

    /** Records the traffic of every installed app since the last sample. */
    public static synchronized void sample(Context context, long now) {
        SQLiteDatabase db = db(context);
        int current = currentNetwork(context);
        // The traffic since the last sample happened on the network stored then, not necessarily
        // on the one up now.
        int last = NetflowSettings.prefs(context).getInt("last_network", NONE);
        // With nothing stored, as on the first sample, the current network is assumed.
        int network = last != NONE ? last : current;
        long day = NetFlowDates.dayStart(now);
        // Night is judged by the sample time only, so a whole delta counts as night when the
        // sample falls between 23:00 and 7:00.
        boolean night = NetFlowDates.isNight(now);
        // Apps that share a uid share one system counter, so each uid is read and booked once per
        // sample.
        HashSet<Integer> seen = new HashSet<Integer>();
        // All counters and usage rows of one sample are written in a single transaction, so they
        // commit together or not at all.
        db.beginTransaction();
        try {
            for (ApplicationInfo ai : context.getPackageManager().getInstalledApplications(0)) {
                if (!seen.add(ai.uid)) {
                    continue;
                }
                long rx = android.net.TrafficStats.getUidRxBytes(ai.uid);
                long tx = android.net.TrafficStats.getUidTxBytes(ai.uid);
                // A negative value means the system gives no count for this uid; such a uid is
                // skipped and keeps its old counter.
                if (rx < 0 || tx < 0) {
                    continue;
                }
                long bytes = rx + tx;
                long previous = counter(db, ai.uid);
                // the counters start again from 0 after a reboot
                long delta = bytes >= previous ? bytes - previous : bytes;
                // The new total is stored even when nothing is booked, so the next delta starts
                // from here; for example, stored 5000 and now 7000 books 2000, while now 1200
                // books 1200.
                ContentValues cv = new ContentValues();
                cv.put("uid", ai.uid);
                cv.put("bytes", bytes);
                db.insertWithOnConflict("counter", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                // While the stored network is NONE, no delta is booked, but the counter above
                // still moves forward.
                if (delta > 0 && network != NONE) {
                    // Night bytes count only mobile traffic; a wifi delta adds nothing to the
                    // night column.
                    add(db, day, ai.uid, ai.packageName, network == MOBILE ? delta : 0,
                            network == WIFI ? delta : 0, night && network == MOBILE ? delta : 0);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Stored after the loop, so the next sample books its delta under the network that is up
        // now.
        NetflowSettings.prefs(context).edit().putInt("last_network", current).apply();
    }

    public static void sample(Context context) {
        sample(context, System.currentTimeMillis());
    }

    private static long counter(SQLiteDatabase db, int uid) {
        Cursor c = db.rawQuery("SELECT bytes FROM counter WHERE uid=?", new String[] {String.valueOf(uid)});
        try {
            // A uid never seen before gives 0, so its first sample books its whole total since
            // boot.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private static void add(SQLiteDatabase db, long day, int uid, String pkg, long mobile, long wifi, long night) {
        // INSERT OR IGNORE creates a zero row for (day, uid) only if none exists, and the UPDATE
        // then adds to it; the pkg from the first insert is kept.
        db.execSQL("INSERT OR IGNORE INTO usage(day,uid,pkg,mobile,wifi,night) VALUES(?,?,?,0,0,0)",
                new Object[] {day, uid, pkg});
        db.execSQL("UPDATE usage SET mobile=mobile+?, wifi=wifi+?, night=night+? WHERE day=? AND uid=?",
                new Object[] {mobile, wifi, night, day, uid});
    }

    @SuppressWarnings("deprecation")
    private static int currentNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives NONE.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected type other than wifi, such as ethernet, is counted as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    private static long sum(Context context, String column, long fromDay, long toDay) {
        // The column name is concatenated into the SQL, so callers pass only the fixed column
        // names used here.
        Cursor c = db(context).rawQuery("SELECT SUM(" + column + ") FROM usage WHERE day>=? AND day<?",
                new String[] {String.valueOf(fromDay), String.valueOf(toDay)});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Mobile bytes of all apps from fromDay up to (not including) toDay. */
    public static long getMobileTotal(Context context, long fromDay, long toDay) {
        sample(context);
        return sum(context, "mobile", fromDay, toDay);
    }

    /** Wifi bytes of all apps this month. */
    public static long getWifiTotal() {
        Context context = OptimizerApp.getAppContext();
        sample(context);
        long today = NetFlowDates.getToday();
        // The range runs from the month start to tomorrow's start, so today is included.
        return sum(context, "wifi", NetFlowDates.monthStart(today), NetFlowDates.addDays(today, 1));
    }

    /** Mobile and wifi bytes of each of the days days up to today, oldest first: {mobile, wifi}. */
    public static long[][] getDailyUsage(Context context, int days) {
        sample(context);
        long today = NetFlowDates.getToday();
        // days must not be negative; 0 gives an empty array.
        long[][] result = new long[days][2];
        // The oldest day; for example, days 7 starts at today minus 6.
        long first = NetFlowDates.addDays(today, 1 - days);
        Cursor c = db(context).rawQuery("SELECT day, SUM(mobile), SUM(wifi) FROM usage WHERE day>=? GROUP BY day",
                new String[] {String.valueOf(first)});
        try {
            while (c.moveToNext()) {
                // Each grouped day is matched to its slot by its day key; days without rows stay
                // 0.
                for (int i = 0; i < days; i++) {
                    if (NetFlowDates.addDays(first, i) == c.getLong(0)) {
                        result[i][0] = c.getLong(1);
                        result[i][1] = c.getLong(2);
                    }
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** The apps with traffic on the day (or, with day 0, this month), most mobile data first. */
    public static List<NetflowAppEntry> getAppUsage(Context context, long day) {
        sample(context);
        // Day 0 means from the start of this month up to tomorrow's start; any other value is a
        // single day from its key to the next day's key.
        long from = day == 0 ? NetFlowDates.monthStart(System.currentTimeMillis()) : day;
        long to = day == 0 ? NetFlowDates.addDays(NetFlowDates.getToday(), 1) : NetFlowDates.addDays(day, 1);
        List<NetflowAppEntry> list = new ArrayList<NetflowAppEntry>();
        // pkg is taken from one of the uid's rows in the range, since the grouping is by uid
        // alone.
        Cursor c = db(context).rawQuery("SELECT uid, pkg, SUM(mobile), SUM(wifi) FROM usage WHERE day>=? AND day<?"
                + " GROUP BY uid ORDER BY SUM(mobile) DESC, SUM(wifi) DESC",
                new String[] {String.valueOf(from), String.valueOf(to)});
        try {
            PackageManager pm = context.getPackageManager();
            while (c.moveToNext()) {
                NetflowAppEntry e = new NetflowAppEntry();
                e.uid = c.getInt(0);
                e.packageName = c.getString(1);
                e.mobile = c.getLong(2);
                e.wifi = c.getLong(3);
                try {
                    // A package that is no longer installed shows its package name as its label.
                    e.label = pm.getApplicationInfo(e.packageName, 0).loadLabel(pm).toString();
                } catch (PackageManager.NameNotFoundException ex) {
                    e.label = e.packageName;
                }
                list.add(e);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The apps with traffic this month. */
    public static Collection<NetflowAppEntry> getMonitoredApps() {
        return getAppUsage(OptimizerApp.getAppContext(), 0);
    }

    /** Mobile bytes the uid used last night (23:00 to 7:00, recorded yesterday and today). */
    public static long getNightUsage(Context context, int uid) {
        // Adds the night bytes booked on yesterday's and today's rows, which covers last night but
        // also yesterday's 0:00 to 7:00; unlike the other reads, it does not sample first.
        long today = NetFlowDates.getToday();
        Cursor c = db(context).rawQuery("SELECT SUM(night) FROM usage WHERE uid=? AND day>=?",
                new String[] {String.valueOf(uid), String.valueOf(NetFlowDates.addDays(today, -1))});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "netflow.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // PRIMARY KEY(day, uid) is what the INSERT OR IGNORE in add() relies on to keep one
            // row per uid and day.
            db.execSQL("CREATE TABLE usage(day INTEGER, uid INTEGER, pkg TEXT, mobile INTEGER,"
                    + " wifi INTEGER, night INTEGER, PRIMARY KEY(day, uid))");
            // Because uid is the primary key, CONFLICT_REPLACE in sample() overwrites the previous
            // total instead of adding a row.
            db.execSQL("CREATE TABLE counter(uid INTEGER PRIMARY KEY, bytes INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
