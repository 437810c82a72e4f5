/*
 * True only when NetworkUtils finds an active network that is connected; no active network gives
 * false.
 */
package dxoptimizer;

import android.content.Context;

/** Connectivity, as NetworkUtils tells it. */
public final class NetworkState {
    private NetworkState() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
