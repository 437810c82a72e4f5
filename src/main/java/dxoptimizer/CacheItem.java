package dxoptimizer;

import android.content.pm.PackageManager;

import com.daldato.optimizer.module.space.CacheCleanActivity;

/** One row of the cache page: an app's cache and its label. */
public class CacheItem {
    public TrashItem info;
    public String label;
    public boolean cleaned;

    /** Declares the lookup failure that CacheCleanActivity.createItems drops an entry for. */
    public CacheItem(CacheCleanActivity activity) throws PackageManager.NameNotFoundException {
    }
}
