package dxoptimizer;

import android.content.Context;

import com.daldato.optimizer.OptimizerApp;

/** Traffic module helpers: the "data updated" broadcast and the carrier-request authorization. */
public final class NetflowUtils {
    /** Sent (to this app only) each time new traffic figures are recorded. */
    public static final String ACTION_UPDATED = "com.daldato.optimizer.channel.action.NETFLOW_UPDATED";

    private NetflowUtils() {
    }

    public static String getPageKey() {
        return ACTION_UPDATED;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    /** Whether the user allowed the app to send requests to the carrier by SMS. */
    public static boolean isAuthorized() {
        return NetflowSettings.prefs(OptimizerApp.getAppContext()).getBoolean("sms_authorized", false);
    }

    public static void setAuthorized(Context context, boolean authorized) {
        NetflowSettings.prefs(context).edit().putBoolean("sms_authorized", authorized).apply();
    }
}
