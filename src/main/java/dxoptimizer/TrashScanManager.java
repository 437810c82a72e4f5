package dxoptimizer;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.os.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the installed apps' caches. The size of each app's cache comes from the system's storage
 * statistics; clean-all asks the package manager to free every app's cache.
 */
public class TrashScanManager {
    private static TrashScanManager sInstance;
    private final Context mContext;

    private TrashScanManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TrashScanManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new TrashScanManager(context);
        }
        return sInstance;
    }

    /** Scans the APP_CACHE type on a new thread; the listener gets progress and the apps with a cache. */
    public TrashScanTask scan(final AppTrashType[] types, final TrashScanListener listener) {
        TrashScanTask task = new TrashScanTask() {
            @Override
            public void run() {
                List<TrashItem> found = findCaches(this, listener);
                if (!isCancelled()) {
                    listener.onScanFinished(found);
                }
            }
        };
        task.start();
        return task;
    }

    /** Lists the installed apps with a cache; task and listener may be null. */
    public List<TrashItem> findCaches(TrashScanTask task, TrashScanListener listener) {
        List<TrashItem> found = new ArrayList<TrashItem>();
        List<ApplicationInfo> apps = mContext.getPackageManager().getInstalledApplications(0);
        for (int i = 0; i < apps.size() && (task == null || !task.isCancelled()); i++) {
            String pkg = apps.get(i).packageName;
            if (listener != null) {
                listener.onProgress((i + 1) * 100 / apps.size(), pkg);
            }
            long size = getCacheSize(pkg);
            if (size > 0) {
                TrashItem item = new TrashItem();
                item.packageName = pkg;
                item.size = size;
                item.type = AppTrashType.APP_CACHE;
                found.add(item);
            }
        }
        return found;
    }

    /** Cache bytes of one package, 0 when unknown. */
    public long getCacheSize(String pkg) {
        StorageStatsManager stats = (StorageStatsManager) mContext.getSystemService(Context.STORAGE_STATS_SERVICE);
        try {
            return stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle())
                    .getCacheBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Asks the system to free as much storage as it can, which empties every app's cache. */
    public void cleanAllCaches() {
        try {
            mContext.getPackageManager().freeStorageAndNotify(Long.MAX_VALUE, null);
        } catch (RuntimeException e) {
            LevelLogger.error("TrashScanManager", "freeStorage failed: " + e);
        }
    }
}
