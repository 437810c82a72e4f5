package dxoptimizer;

import android.content.Context;

/** Access to the downloads (DownloadDao), under the names the screens use. */
public final class DownloadDbManager {
    private DownloadDbManager() {
    }

    public static DownloadDao getDao(Context context) {
        return DownloadDao.getInstance(context);
    }

    public static DownloadDao getInstance(Context context) {
        return DownloadDao.getInstance(context);
    }

    public static DownloadDao getDownloadDao(Context context) {
        return DownloadDao.getInstance(context);
    }

    /** Starts a download; install: install the apk when it is complete. */
    public static void startDownload(DownloadDao dao, DownloadRecord record,
            DownloadListener listener, boolean install) {
        dao.start(record, listener, install);
    }

    public static void enqueue(DownloadDao dao, DownloadRecord record, DownloadListener listener,
            boolean install) {
        dao.start(record, listener, install);
    }
}
