package dxoptimizer;

import android.content.Context;

import java.io.File;

/** The market app's download (group "market") outside the shortcut screen. */
public final class MarketDownloadHelper {
    public static final String GROUP = "market";

    private MarketDownloadHelper() {
    }

    /** The path of a completely downloaded apk of the package, or null. */
    public static String findDownloadedApk(Context context, String packageName) {
        PersistedDownloadRecord r = DownloadDao.getInstance(context).findRecord(GROUP,
                packageName);
        if (r != null && r.status == 6 && new File(r.filePath).exists()) {
            return r.filePath;
        }
        return null;
    }

    /** Back online: a paused market download goes on. */
    public static void onNetworkChanged(Context context) {
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        DownloadDao dao = DownloadDao.getInstance(context);
        for (PersistedDownloadRecord r : dao.getRecords(GROUP)) {
            if (r.status == 4) {
                dao.start(r, null, false);
            }
        }
    }
}
