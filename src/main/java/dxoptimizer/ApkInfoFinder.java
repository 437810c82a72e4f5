package dxoptimizer;

import android.content.Context;

import java.io.IOException;
import java.util.List;

/** Looks the official APK of an installed app up on the market server. */
public class ApkInfoFinder {

    public ApkInfoFinder(Context context) {
    }

    /** The official APK of the app's package, or null when the server has none or can't be reached. */
    public ApkInfo find(AppInfo app) {
        try {
            List<ApkInfo> found = ApkInfo.query("/official?pkg=" + ApkInfo.encode(app.packageName));
            return found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
