package dxoptimizer;

import android.content.Context;
import android.content.Intent;

/**
 * Told of each connectivity broadcast.
 * Nothing in this build reads the network, so it keeps none.
 */
public final class NetworkStateMonitor {
    private static final NetworkStateMonitor INSTANCE = new NetworkStateMonitor();

    private NetworkStateMonitor() {
    }

    public static NetworkStateMonitor getInstance(Context context) {
        return INSTANCE;
    }

    public void onNetworkChanged(Intent intent) {
    }
}
