package dxoptimizer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/** Network and storage state. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether external storage is mounted. */
    public static boolean isReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isReady();
    }

    /** The size of a file in bytes, 0 if there is none. */
    public static long getFileSize(Context context, String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** The folder cleaning starts from: external storage. */
    @SuppressWarnings("deprecation")
    public static String getDefaultCleanPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
