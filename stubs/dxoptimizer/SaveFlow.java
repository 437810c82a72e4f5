package dxoptimizer;

import android.content.Context;
import android.net.VpnService;

/**
 * Stand-in for the save-flow engine (a device part: data compression through a VPN). It reports
 * what the device allows, as the exit dialog's result codes: 3 no SIM card, 4 no network,
 * 2 the VPN is not granted to the app, 5 save-flow may run.
 */
public final class SaveFlow {
    private SaveFlow() {
    }

    public static int check(Context context) {
        if (SimUtils.getSimState(context) == -1) {
            return 3;
        }
        if (!NetworkUtils.isConnected(context)) {
            return 4;
        }
        if (VpnService.prepare(context) != null) {
            return 2;
        }
        return 5;
    }
}
