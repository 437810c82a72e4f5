package dxoptimizer;

import android.content.Context;

import java.io.File;

/** Root: whether the app has it, and what it does with it (silent install, enabling apps). */
public final class RootHelper {
    private static String sCheckedFor;
    private static boolean sGranted;

    private RootHelper() {
    }

    /** Whether su runs and grants root; asked once per su program. */
    public static synchronized boolean isRootAvailable() {
        String cmd = RootShell.command();
        if (!cmd.equals(sCheckedFor)) {
            sCheckedFor = cmd;
            sGranted = RootShell.run("id") == 0;
        }
        return sGranted;
    }

    /** Whether the device has an su to ask. */
    public static boolean canRequestRoot(Context context) {
        return new File(RootShell.command()).isFile();
    }

    /** Whether root was granted when last asked. */
    public static synchronized boolean isRootGranted() {
        return sGranted && RootShell.command().equals(sCheckedFor);
    }

    /** Asks su for root again (the user may grant it now). */
    public static synchronized boolean requestRoot() {
        sCheckedFor = null;
        return isRootAvailable();
    }

    public static boolean installApk(String apkPath) {
        return RootShell.run("pm install -r " + apkPath) == 0;
    }

    public static boolean enablePackage(Context context, String packageName, boolean enable) {
        return RootShell.run("pm " + (enable ? "enable " : "disable ") + packageName) == 0;
    }
}
