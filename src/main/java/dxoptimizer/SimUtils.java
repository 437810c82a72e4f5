package dxoptimizer;

import android.content.Context;
import android.telephony.TelephonyManager;

/** SIM card state and carrier, from the TelephonyManager. */
public final class SimUtils {
    private SimUtils() {
    }

    /** A ready SIM card of a known carrier. */
    public static boolean hasSimCard(Context context) {
        return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY
                && getProviderType(context) >= 0;
    }

    /** -1 no SIM card, 3 a SIM card of an unknown carrier, else the TelephonyManager state. */
    public static int getSimState(Context context) {
        int state = telephony(context).getSimState();
        if (state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN) {
            return -1;
        }
        return getProviderType(context) < 0 ? 3 : state;
    }

    /** The SIM's carrier code (MCC+MNC, e.g. 46000), or "" if there is none. */
    public static String getOperator(Context context) {
        String op = telephony(context).getSimOperator();
        return op == null ? "" : op;
    }

    /** 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 other or none. */
    public static int getProviderType(Context context) {
        String op = getOperator(context);
        if (op.equals("46000") || op.equals("46002") || op.equals("46007") || op.equals("46008")) {
            return 0;
        } else if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return 1;
        } else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return 2;
        }
        return -1;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
