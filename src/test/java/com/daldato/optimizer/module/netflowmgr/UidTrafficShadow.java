/*
 * Replaces TrafficStats for tests that name it in @Config(shadows). It reports receive bytes per
 * uid from the static BYTES map and zero transmit bytes. Its helpers install one launcher app
 * whose uid the map uses, set the active network type on the shadow ConnectivityManager, and hand
 * broadcasts straight to manifest receivers. BYTES is static and shared across tests; install
 * clears it, so tests call install before putting counters.
 */
package com.daldato.optimizer.module.netflowmgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

/** Per-uid traffic counters set by tests (Robolectric's answer "unsupported"); test apps. */
@Implements(TrafficStats.class)
public class UidTrafficShadow extends ShadowTrafficStats {
    /**
     * Keyed by uid; a uid without an entry reads as 0 bytes received.
     */
    public static final Map<Integer, Long> BYTES = new HashMap<>();

    @Implementation
    protected static long getUidRxBytes(int uid) {
        return BYTES.getOrDefault(uid, 0L);
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        // Transmit is always 0, so any total of receive plus transmit equals the value in BYTES.
        return 0;
    }

    /** Installs the app "Video" (uid 10123, launcher entry), its counter at 0. */
    public static void install(Application app) {
        String pkg = "com.example.video";
        // This clear is what resets counters between tests, because the static map outlives each
        // test.
        BYTES.clear();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = 10123;
        pi.applicationInfo.nonLocalizedLabel = "Video";
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity entry plus the MAIN/LAUNCHER filter make the package appear in
        // launcher-intent queries.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Delivers to the receivers the manifest registers, as the system does. */
    public static void deliver(Application app, Intent intent) throws Exception {
        // Receivers are created by reflection and called synchronously with the Application as
        // context. Each needs an accessible no-argument constructor, or newInstance throws and
        // delivery stops at that receiver.
        for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(ri.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
    }

    /** Connects to a network of this ConnectivityManager.TYPE_*. */
    static void network(Application app, int type) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The NetworkInfo is CONNECTED with subtype 0 and available set to true, so only its type
        // changes between calls.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
