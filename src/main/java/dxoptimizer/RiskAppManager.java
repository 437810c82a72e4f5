package dxoptimizer;

import android.content.Context;

import com.daldato.optimizer.channel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The payment risk data (res/raw/pay_risk_data), compared with the installed apps. Each line is
 * "type package certificate riskType". Type 2 names a bank or payment app and its official signing
 * certificate: the installed app of that package signed otherwise is a fake. Type 1 names payment
 * malware by package and certificate: the installed app that matches both is one, and is stored
 * as a danger record (state 1).
 */
public class RiskAppManager {
    private static RiskAppManager sInstance;
    private final Context context;
    private final List<String[]> entries = new ArrayList<String[]>();

    private RiskAppManager(Context context) {
        this.context = context.getApplicationContext();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                this.context.getResources().openRawResource(R.raw.pay_risk_data), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null;) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    entries.add(line.trim().split("\\s+"));
                }
            }
        } catch (IOException e) {
            entries.clear();
        }
    }

    public static synchronized RiskAppManager getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new RiskAppManager(context);
        }
        return sInstance;
    }

    public List<RiskApp> getApps(int type) {
        List<RiskApp> apps = new ArrayList<RiskApp>();
        for (String[] e : entries) {
            AppInfo info = StateMonitor.getInstance(context).getAppInfo(e[1]);
            if (Integer.parseInt(e[0]) != type || info == null
                    || e[2].equalsIgnoreCase(info.getSignature(context)) == (type == 2)) {
                continue;
            }
            RiskApp app = new RiskApp();
            app.pkgName = e[1];
            app.riskType = Integer.parseInt(e[3]);
            apps.add(app);
            if (type == 1) {
                DangerAppDb.getInstance(context).addRecord(app.pkgName, 1);
            }
        }
        return apps;
    }

    /** Whether the installed app is payment malware (it belongs to the malware list instead). */
    public boolean isDangerous(String pkg) {
        for (RiskApp app : getApps(1)) {
            if (app.pkgName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }
}
