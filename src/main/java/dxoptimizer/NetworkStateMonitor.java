package dxoptimizer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The current network, as the last connectivity broadcast left it. */
public final class NetworkStateMonitor {
    /** ConnectivityManager.TYPE_* of the connected network, or -1 when offline. */
    private int networkType = -1;
    private static NetworkStateMonitor sInstance;
    private final Context context;

    private NetworkStateMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkStateMonitor getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new NetworkStateMonitor(context);
        }
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    public void onNetworkChanged(Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        networkType = info != null && info.isConnected() ? info.getType() : -1;
    }

    public int getNetworkType() {
        return networkType;
    }
}
