package dxoptimizer;

import android.content.Context;

/**
 * Installing an apk through the system installer (the same job as ApkInstaller.install).
 */
public final class ApkInstallHelper {
    private ApkInstallHelper() {
    }

    public static void installApk(Context context, String path) {
        ApkInstaller.install(context, path);
    }
}
