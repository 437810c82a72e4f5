package dxoptimizer;

import android.os.Message;

import com.daldato.optimizer.module.space.CacheCleanActivity;

/** Re-measures the cache of the app whose details page the user visited; a smaller cache counts as cleaned. */
public class CacheRecheckThread extends Thread {
    private final CacheCleanActivity mActivity;

    public CacheRecheckThread(CacheCleanActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        CacheItem item = CacheCleanActivity.getPendingItem(mActivity);
        if (item == null) {
            return;
        }
        long size = TrashScanManager.getInstance(mActivity).getCacheSize(item.info.packageName);
        if (size < item.info.size) {
            CacheCleanActivity.setResultPending(mActivity, true);
            Message.obtain(CacheCleanActivity.getHandler(mActivity), 2, item).sendToTarget();
        }
        CacheCleanActivity.setPendingItem(mActivity, null);
    }
}
