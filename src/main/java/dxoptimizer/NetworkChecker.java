/*
 * Reports whether the active network is connected by delegating to NetworkUtils.isConnected.
 */
package dxoptimizer;

import android.content.Context;

public final class NetworkChecker {
    private NetworkChecker() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
