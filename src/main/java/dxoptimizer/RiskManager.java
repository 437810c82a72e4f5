package dxoptimizer;

import android.content.Context;

/** The risk store of the antivirus screens, answered from the payment risk data. */
public class RiskManager {
    private final Context context;

    private RiskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RiskManager getInstance(Context context) {
        return new RiskManager(context);
    }

    /** The risk of an installed payment malware app whose risk type is in mask, or null. */
    public RiskInfo findRisk(int mask, String pkg, boolean unused) {
        for (RiskApp app : RiskAppManager.getInstance(context).getApps(1)) {
            if (app.pkgName.equals(pkg) && (app.riskType & mask) != 0) {
                return app;
            }
        }
        return null;
    }
}
