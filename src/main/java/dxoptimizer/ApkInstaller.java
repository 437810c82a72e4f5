package dxoptimizer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

/** Installed packages, and installing/uninstalling through the system (or root). */
public final class ApkInstaller {
    private static final long UNINSTALL_WAIT_MS = 30000;

    private ApkInstaller() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system installer with the apk. */
    public static void install(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uninstalls a package and returns whether it is gone: with root through "pm uninstall"
     * (keeping its data if keepData), else through the system's uninstall screen, waiting for the
     * user. Call it off the main thread.
     */
    public static boolean uninstall(Context context, String packageName, boolean keepData) {
        if (RootHelper.isRootAvailable()
                && RootShell.run("pm uninstall " + (keepData ? "-k " : "") + packageName) == 0) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        long end = System.currentTimeMillis() + UNINSTALL_WAIT_MS;
        while (isInstalled(context, packageName) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                break;
            }
        }
        return !isInstalled(context, packageName);
    }

    public static void showAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The package inside an apk file, or null if it is no readable apk. */
    public static PackageInfo getArchiveInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    /** True if one of the comma-separated packages is installed. */
    public static boolean matchRecommendHistory(Context context, String packages) {
        if (packages == null) {
            return false;
        }
        for (String p : packages.split(",")) {
            if (isInstalled(context, p.trim())) {
                return true;
            }
        }
        return false;
    }

    public static void startDownload(DownloadDao dao, DownloadRecord record,
            DownloadListener listener, boolean install) {
        dao.start(record, listener, install);
    }
}
