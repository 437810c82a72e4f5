package dxoptimizer;

import android.app.Activity;
import android.content.Context;

/** Root for the system tuning screens (memory, CPU). */
public final class RootUtils {
    private RootUtils() {
    }

    /** The tuning screens work only on a device with su. */
    public static boolean isSupported(Context context) {
        return RootHelper.canRequestRoot(context);
    }

    public static boolean isRooted() {
        return RootHelper.isRootGranted();
    }

    /** Asks su for root off the main thread, then tells the listener on the main thread. */
    public static void requestRoot(final Activity activity, final RootResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean granted = RootHelper.requestRoot();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRootResult(granted);
                    }
                });
            }
        }).start();
    }

    /** Writes contents into a file as root; true on success. */
    public static boolean writeRootFile(String contents, String path) {
        return RootShell.run("echo '" + contents.replace("'", "'\\''") + "' > " + path) == 0;
    }
}
