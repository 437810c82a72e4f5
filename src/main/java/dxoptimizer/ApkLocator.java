package dxoptimizer;

import android.content.Context;

/**
 * A downloaded apk of a package (the same job as MarketDownloadHelper.findDownloadedApk).
 */
public final class ApkLocator {
    private ApkLocator() {
    }

    /** The path of the completely downloaded apk, or null. */
    public static String findApkPath(Context context, String packageName) {
        return MarketDownloadHelper.findDownloadedApk(context, packageName);
    }
}
